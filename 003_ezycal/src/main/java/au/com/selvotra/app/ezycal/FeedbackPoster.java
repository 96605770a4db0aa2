/*
 * Sends a feedback form as a URL-encoded HTTP POST and reports whether the server replied 200.
 * Every failure, including a null argument, a bad URL or a network error, is caught and gives
 * false.
 */
package au.com.selvotra.app.ezycal;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

final class FeedbackPoster {
	static final boolean submitFeedback(final String httpUrl,
										final String fromName,
										final String fromEmail,
										final String subject,
										final String body
	) {
        boolean success = false;
        try {
      	  // The body has the form cust_name=…&cust_email=…&subject=…&contact=feedback&body=….
      	  // UTF-8 form encoding turns a space into "+", so a subject of "Hi there" becomes
      	  // subject=Hi+there.
      	  StringBuffer buffer = new StringBuffer();
      	  buffer.append(URLEncoder.encode("cust_name",  "UTF-8"));
      	  buffer.append("=");
      	  buffer.append(URLEncoder.encode(fromName,     "UTF-8"));
      	  buffer.append("&");
      	  buffer.append(URLEncoder.encode("cust_email", "UTF-8"));
      	  buffer.append("=");
      	  buffer.append(URLEncoder.encode(fromEmail,    "UTF-8"));
      	  buffer.append("&");
      	  buffer.append(URLEncoder.encode("subject",    "UTF-8"));
      	  buffer.append("=");
      	  buffer.append(URLEncoder.encode(subject,      "UTF-8"));
      	  buffer.append("&");
      	  buffer.append(URLEncoder.encode("contact",    "UTF-8"));
      	  buffer.append("=");
      	  buffer.append(URLEncoder.encode("feedback",   "UTF-8"));
      	  buffer.append("&");
      	  buffer.append(URLEncoder.encode("body",       "UTF-8"));
      	  buffer.append("=");
      	  buffer.append(URLEncoder.encode(body,         "UTF-8"));

      	  String content = buffer.toString();

      	  HttpURLConnection connection =
      		(HttpURLConnection) new URL(httpUrl).openConnection();
      	  connection.setRequestMethod("POST");
      	  connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
      	  connection.setDoOutput(true);

          // URL-encoded text is pure ASCII, so writing it through an ISO-8859-1 writer leaves the
          // UTF-8 escapes unchanged. Closing the writer ends the request body before the response
          // is read.
          PrintWriter writer = new PrintWriter(
            new OutputStreamWriter(connection.getOutputStream(), "8859_1"), true);
          writer.print(content);
          writer.flush();
          writer.close();

			// getResponseCode sends the request and waits for the reply. Any status other than
			// 200, including other 2xx codes, counts as failure.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
				success = true;
			connection.disconnect();

		} catch (Exception ignore) {
		} catch (Throwable ignore) {
		}

        return success;
	}
}
