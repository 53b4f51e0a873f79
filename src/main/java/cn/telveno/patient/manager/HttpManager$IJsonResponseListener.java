package cn.telveno.patient.manager;

/**
 * Callback for raw response text; onFail gets the exception message, which may be null.
 */
public abstract interface HttpManager$IJsonResponseListener {

	public abstract void onSuccess(String paramString);

	public abstract void onFail(String paramString);

}
