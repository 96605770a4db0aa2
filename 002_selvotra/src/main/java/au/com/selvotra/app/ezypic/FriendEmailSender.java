/*
 * Posts a form-encoded Tell a Friend request to a given URL and reports whether the server
 * answered HTTP 200. The single static method builds the body, opens the connection, writes the
 * body and reads the response code. Any exception or error along the way becomes a false result.
 */
package au.com.selvotra.app.ezypic;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
   This class sends a Tell a Friend email.
 */
final class FriendEmailSender 
      // Cannot be extended
{
	/**
	   Sends a FriendEmail request to a web server via HTTP POST.
	 */
	static final boolean sendFriendEmail( String urlString, 
								  String from_name, String from_email, 
								  String to_name, String to_email )
	{
		// Stays false unless the response code check below is reached and succeeds.
		boolean ok = false;
		try {
			// Construct data
			  StringBuffer buff = new StringBuffer();
			  // Each name and value is URL-encoded as UTF-8, so a space in a name becomes + and an
			  // @ becomes %40. The body holds six pairs, the last two fixed as freestuff=ezypic
			  // and app=ezypic.
			  buff.append( URLEncoder.encode("from_name", "UTF-8") );
			  buff.append( "=" );
			  buff.append( URLEncoder.encode(from_name, "UTF-8") );
			  buff.append( "&" );
			  buff.append( URLEncoder.encode("from_email", "UTF-8") );
			  buff.append( "=" );			  
			  buff.append( URLEncoder.encode(from_email, "UTF-8") );
			  buff.append( "&" );
			  buff.append( URLEncoder.encode("to_name", "UTF-8") );
			  buff.append( "=" );
			  buff.append( URLEncoder.encode(to_name, "UTF-8") );			  
			  buff.append( "&" );
			  buff.append( URLEncoder.encode("to_email", "UTF-8") );
			  buff.append( "=" );
			  buff.append( URLEncoder.encode(to_email, "UTF-8") );			  
			  buff.append( "&" );
			  buff.append( URLEncoder.encode("freestuff", "UTF-8") );
			  buff.append( "=" );
			  buff.append( URLEncoder.encode("ezypic", "UTF-8") );			  
			  buff.append( "&" );
			  buff.append( URLEncoder.encode("app", "UTF-8") );
			  buff.append( "=" );
			  buff.append( URLEncoder.encode("ezypic", "UTF-8") );			  
			  String data = buff.toString();
			// Send data
			  URL url = new URL(urlString);
			  URLConnection conn = url.openConnection();
			  // A URL whose connection is not HTTP fails this cast, and the catch turns that into
			  // false.
			  HttpURLConnection hc = (HttpURLConnection) conn;
			  hc.setRequestMethod( "POST" );
			  hc.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			  // Enables writing a request body, which getOutputStream below needs.
			  hc.setDoOutput(true);
			  
			  // URL-encoded text is pure ASCII, so writing it as ISO-8859-1 leaves every byte as
			  // built.
			  OutputStreamWriter wr = new OutputStreamWriter(hc.getOutputStream(),"8859_1");
			  PrintWriter out = new PrintWriter(wr,true);
			  out.print(data);
			  out.flush();
			  out.close();

			  int responseCode = hc.getResponseCode();
			  // Only 200 counts as success; any other code, such as 201 or 404, leaves ok false.
			  if ( responseCode == HttpURLConnection.HTTP_OK ) {
				  ok = true;
			  }
			  hc.disconnect();
		}
		catch (Exception e) {
		}
		catch (Throwable t) {
		}
		finally {
			new StringBuffer().append( "ok == " ).append( ok );
		}
		return ok;
	}
    
}
