/*
 * Fetches text over HTTP in two ways. httpGet issues a GET through the Apache client and returns
 * the whole body, or null if it fails. httpPost sends a JSON string through HttpURLConnection and
 * returns the body only when the status is 200, otherwise an empty string. Both log what they send
 * and catch I/O failures themselves, so callers learn of errors only through these return values.
 */
package cn.net.fennonix.flight.net;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpRequester
{
	private Context context = null;
	private URL url = null;
	private OutputStream outputStream = null;
	private int responseCode = 0;
	/**
	 * Holds the body of the last POST that got a 200 and is what httpPost returns, so it is shared
	 * by all calls on one instance.
	 */
	private String result = null;
	private HttpResponse response = null;
	private HttpEntity entity = null;
	private InputStream inputStream = null;
	
	public HttpRequester(Context context){
		this.context = context;
	}
	
	public String httpGet(String url)
    {
        Log.i("strResult", url);
        try
        {
            HttpGet httpRequest = new HttpGet(url);
            HttpClient httpClient = new DefaultHttpClient();
            response = httpClient.execute(httpRequest);
            entity = response.getEntity();
            inputStream = entity.getContent();

            // InputStreamReader without a charset argument decodes the body with the platform
            // default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream)); 
            String line = null; 
            String strResult = ""; 
            // Lines are appended with no separator, so line breaks in the body are dropped: a body
            // of "a\nb" comes back as "ab".
            while ((line = reader.readLine()) != null)
            { 
                strResult += line; 
            }   
            inputStream.close();
            
            return strResult;
        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        // on failure no result is returned
        return null;
    }
	
    public String httpPost(String Path, String Json)
    {
        HttpURLConnection connection = null;
        // Resetting to 0 stops a 200 from an earlier call making a call that fails before any
        // status arrives try to read a body.
        responseCode = 0;
        try
        {
            url = new URL(Path);
            Log.i("Json", Json);
            connection = (HttpURLConnection) url.openConnection();
            // Only the connect phase is bounded here, at 50000 ms (50 s).
            connection.setConnectTimeout(50000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");

            connection.setRequestProperty("ser-Agent", "Fiddler");
            connection.setRequestProperty("Content-Type", "application/json");

            outputStream = connection.getOutputStream();
            // getBytes() without a charset encodes the JSON with the platform default charset.
            outputStream.write(Json.getBytes());
            outputStream.close();
            // Reading the status completes the exchange, so the body must already be written and
            // the stream closed above.
            responseCode = connection.getResponseCode();
            Log.i("strResult", String.valueOf(responseCode));

        } catch (MalformedURLException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        // Only exactly 200 counts as success. Any other status, including the 0 left when no
        // status arrived, yields "". This also keeps connection, which is still null after a
        // malformed URL, from being used below.
        if (responseCode == 200)
        {
            StringBuffer strBuffer = new StringBuffer();
            String str = "";

            try
            {
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                while (true)
                {
                    str = br.readLine();
                    if (str == null)
                    {
                        break;
                    } else
                    {
                        strBuffer.append(str);
                    }
                }
                // As in httpGet, lines are joined without separators.
                result = strBuffer.toString();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        } else 
        {
            result = "";
        }
        return result;
    }
}
