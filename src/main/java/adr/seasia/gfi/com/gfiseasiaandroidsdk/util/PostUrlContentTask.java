/*
 * Fetches a URL's body as text on a background thread while the SDK wait dialog is shown. It then
 * closes the dialog and passes the text to an ITaskComplete delegate on the UI thread. The result
 * is never null, because failures become a fixed JSON error string.
 */
package adr.seasia.gfi.com.gfiseasiaandroidsdk.util;

import adr.seasia.gfi.com.gfiseasiaandroidsdk.SDKManager;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.springframework.http.HttpStatus;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

public class PostUrlContentTask extends AsyncTask<String, Integer, String> {

	private static final String TAG = PostUrlContentTask.class.getSimpleName();
	private Context _context = null;
	private ITaskComplete _delegate = null;
	private String _content;

	public PostUrlContentTask(Context context) {
		_context = context;
	}

	public PostUrlContentTask(Context context, ITaskComplete delegate) {
		_context = context;
		_delegate = delegate;
	}

	@Override
	protected void onPreExecute() {
		SDKManager.sendWaitDialog(ResourceUtil.getValueString(getContext(), "waitMsgTitle"), ResourceUtil.getValueString(getContext(), "waitMsgBody"));
	}

	private String getErrorContent() {
		return String.format("{\"error\":-1,\"msg\":\"%s\"}", ResourceUtil.getValueString(this._context, "unknownErrorMsg"));
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			RestTemplate restTemplate = new RestTemplate();
			restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
			// Make the HTTP GET request, marshaling the response to a String
			this._content = restTemplate.getForObject(urls[0], String.class, "Android");
			Log.d(TAG, this._content);
		} catch (HttpClientErrorException hcex) {
			// A 400 reply's body is still returned as content. Other 4xx codes, server errors and
			// network failures leave _content null.
			if (hcex.getStatusCode() == HttpStatus.BAD_REQUEST) {
				this._content = hcex.getResponseBodyAsString();
			}
		} catch (Exception ex) {
			Log.e(TAG, "", ex);
		}
		// Example: a 404 leaves _content null, so the result is {"error":-1,"msg":...} with the
		// localised unknownErrorMsg text.
		return this._content == null ? getErrorContent() : this._content;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		SDKManager.sendCloseWaitDialogs();
		// The delegate is called without a null check, so it must be set by the two-argument
		// constructor or by setDelegate before the task finishes.
		this._delegate.taskCompletionResult(result);
	}

	public Context getContext() {
		return this._context;
	}

	public String getContent() {
		return this._content;
	}

	public void setContext(Context context) {
		this._context = context;
	}

	public ITaskComplete getDelegate() {
		return this._delegate;
	}

	public void setDelegate(ITaskComplete delegate) {
		this._delegate = delegate;
	}
}
