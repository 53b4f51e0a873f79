/*
 * Application object that, at startup, records the screen size and the main thread's handler, id
 * and looper. It also sets up image loading, a 20-entry bitmap cache and JPush. It then
 * initializes hxSdkHelper only when running in the process named cn.telveno.patient. These values
 * are exposed as statics and through getInstance, and contact and HX id queries are forwarded to
 * hxSdkHelper.
 */
package cn.telveno.patient.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.telveno.patient.entity.User;
import cn.telveno.patient.manager.DefaultHXSDKHelper;
import cn.telveno.patient.utils.BitmapLruCache;
import cn.telveno.patient.utils.ImageLoaderManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaseApplication  extends  Application {

	public static int screenWidth;
	public static int screenHeight;
	private static BaseApplication instance = null;
	private Toast toast = null;

	/**
	 * One Toast is reused. The first call creates it with the given context, and later calls only
	 * change its text and duration, so a later context is ignored and a new message replaces the
	 * one on screen.
	 */
	public void showToast(Context context,String txt) {
		if (toast == null) {
			toast = Toast.makeText(context,txt, Toast.LENGTH_LONG);
		} else {
			toast.setText(txt);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.show();
	}

	/**
	 * Created when the class loads, before onCreate runs, but onInit is called on it only from the
	 * main process.
	 */
	public static DefaultHXSDKHelper hxSdkHelper = new DefaultHXSDKHelper();

	private static Handler mainHandler; // 在主线程中创建的handler
	private static int mainThreadId; // 主线程id
	private static Thread mainThread;// 主线程
	private static Looper mainLooper; // 获取Looper对象

	private static BitmapLruCache<String, Bitmap> imageCache;

	private HashMap<String, String> stringMap;

	/**
	 * Created lazily under the instance lock, so concurrent first calls share one map.
	 */
	public synchronized  HashMap<String, String> getStringMap() {
		if(stringMap == null){
			stringMap = new HashMap<String, String>();
		}
		return stringMap;
	}
	
	

	public void onCreate() {
		super.onCreate();
		initScreenSize();
		// Set before the process check, so getInstance also works in other processes, where
		// hxSdkHelper.onInit is skipped.
		instance = this;

		// A no-argument Handler binds to the calling thread's looper, and onCreate runs on the
		// main thread, so this handler posts to the main thread.
		mainHandler = new Handler();
		mainThread = Thread.currentThread();
		mainThreadId = android.os.Process.myTid();
		mainLooper = getMainLooper();

		ImageLoaderManager.getInstance(this).init();
		// The 20 is passed as the cache size, with its unit defined by BitmapLruCache.
		imageCache = new BitmapLruCache<String, Bitmap>(20);

		//使用JPush消息推送
		JPushInterface.setDebugMode(true); 
		JPushInterface.init(this);  			
		
		int pid = android.os.Process.myPid();
		String processAppName = getProcessName(pid);
		// 如果application还有没有进入BaseApplication的onCreate就被传唤创建了别的进程，
		// 那么这将是a多进程同时推送、接收消息、造成消息recevier多次回调•
		// 加以判断，可以避免以上问题
		if (processAppName == null || !processAppName.equalsIgnoreCase("cn.telveno.patient")) {
			Log.e("BaseApplication", "enter the service process!");

			// 则此application的onCreate 是被service 调用的，直接返回
			return;
		}

		hxSdkHelper.onInit(instance);

	}

	/**
	 * Returns the name of the running process with this pid, or null if it is not listed.
	 * getApplicationLabel's result is ignored: getApplicationInfo throws for a name that is not an
	 * installed package, such as "cn.telveno.patient:remote", so such a process is skipped and null
	 * comes back.
	 */
	private String getProcessName(int pid) {
		ActivityManager am = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = this.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
					.next());
			try {
				if (info.pid == pid) {
					pm.getApplicationLabel(pm
							.getApplicationInfo(info.processName,
									PackageManager.GET_META_DATA));
					return info.processName;
				}
			} catch (Exception e) {
				// 无法获取应用信息时继续查找下一个进程
			}
		}
		return null;
	}

	public Map<String, User> getContactList() {
		return hxSdkHelper.getContactList();
	}

	public void setContactList(Map<String, User> contactList) {
		hxSdkHelper.setContactList(contactList);
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	public String getHXId() {
		return hxSdkHelper.getHXId();
	}

	/**
	 * If called before onCreate, this creates a handler bound to the caller's thread, which must
	 * have a looper or the constructor throws.
	 */
	public static Handler getHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler();
		}

		return mainHandler;
	}

	public static int getMainThreadId() {
		return mainThreadId;
	}

	private void initScreenSize() {
		DisplayMetrics dm = new DisplayMetrics(); 
		// The new DisplayMetrics is replaced at once by the resources' metrics. The pixel sizes
		// are read once here and not refreshed by this class.
		dm= getApplicationContext().getResources().getDisplayMetrics();
		screenWidth=dm.widthPixels;
	    screenHeight=dm.heightPixels; 
	}

	
	/** The bitmap cached under this key, or null. */
	public Bitmap getCachedBitmap(String key) {
		return getImageCache().get(key);
	}

	/**
	 * Goes through getImageCache, so storing works even before onCreate has created the cache.
	 */
	public void cacheBitmap(String key, Bitmap bitmap) {
		getImageCache().put(key, bitmap);
	}

	/**
	 * Creates the cache lazily, with the same size of 20, if it is reached before onCreate.
	 */
	public static BitmapLruCache<String, Bitmap> getImageCache(){

		if(imageCache == null){
			imageCache = new BitmapLruCache<String,Bitmap>(20);
		}

		return imageCache;
	}
	

}
