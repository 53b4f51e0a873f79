/*
 * Image cache settings, where memCacheSize counts kilobytes and defaults to 5,120.
 */
package cn.telveno.patient.utils;

public class ImageConfig {
	public int memCacheSize = 1024 * 5;
	public int compressQuality = 70;
	public boolean memoryCacheEnabled = true;
	public boolean diskCacheEnabled = false;

	public void setMemCacheSizePercent(float percent) {
		if (percent < 0.01f || percent > 0.8f) {
			throw new IllegalArgumentException(
					"setMemCacheSizePercent - percent must be "
							+ "between 0.01 and 0.8 (inclusive)");
		}
		// The heap share is turned into kilobytes; for example, 0.25 of a 64 MB heap gives 16,384.
		memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory()
				/ 1024);
	}

}
