package cn.telveno.patient.manager;

/**
 * Callback for typed responses; the bean passed to SucceedParseBean can be null.
 */
public abstract interface HttpManager$IHttpResponseListener<T> {

	public abstract void SucceedParseBean(T paramT);

	public abstract void FailedParseBean(String paramString);

}
