/*
 * Public-field record with no behaviour; the code that builds it fills every field.
 */
package cn.telveno.patient.entity;

/**
 * A video of the device's media store, offered by the video picker: duration in milliseconds,
 * size in bytes.
 */
public class VideoEntity {

	public int ID;
	public String title;
	public String filePath;
	public int duration;
	public int size;

}
