/*
 * Keeps a request header and a token for one session, and offers static SHA-1 helpers. encodeText
 * returns the 40-character hex form of a string's digest. generateId builds a 16-character id from
 * the current time, two pseudo-random characters and two hex check characters.
 */
package unnamed;

import java.util.Calendar;
import java.util.Random;

import org.bouncycastle.crypto.digests.SHA1Digest;

public class Session {
	private RequestHeader header;
	private String token;
	
	public void setHeader(RequestHeader header) {
		this.header = header;
	}
	
	public RequestHeader getHeader() {
		return header;
	}
	
	public void setToken(String token) {
		this.token = token;
	}
	
	public String getToken() {
		return this.token;
	}
	
	static String encodeText(String data) {
			// Hash the data
			SHA1Digest digest = new SHA1Digest();
			// getBytes uses the platform default encoding, so the digest depends on it; null data
			// throws NullPointerException.
			byte[] buf = data.getBytes();
			digest.update(buf, 0, buf.length);
			byte[] digestBytes = new byte[digest.getDigestSize()];
			digest.doFinal(digestBytes, 0);

			// encode digestBytes
			return new String(ByteEncoder.encode(digestBytes));
		
	}

	// Builds yyMMddHHmmss, a random digit, a random character and two check characters from the hash
	static String generateId() {
		char alphabet[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
		
		String result = "";
		 
	    
	    Calendar calendar = Calendar.getInstance();
	    int hour = calendar.get(Calendar.HOUR_OF_DAY);
	    int minute = calendar.get(Calendar.MINUTE);
	    int second = calendar.get(Calendar.SECOND);
	    int year = calendar.get(Calendar.YEAR);
	    int month = calendar.get(Calendar.MONTH);
	    month++;
	    int day = calendar.get(Calendar.DAY_OF_MONTH);
	    
	    // Keeps the last two digits of the year; each part is then zero-padded to two characters,
	    // so month 3 becomes "03".
	    if(year >= 100){
	    	year = year % 100;
	    }
	    String yearPad = year >= 10 ? "" : "0";
	    String separator1 = "";
	    String monthPad = month >= 10 ? "" : "0";
	    String separator2 = "";
	    String dayPad = day >= 10 ? "" : "0";
	    String stamp = yearPad + year + separator1 + monthPad + month + separator2 + dayPad + day;
	    stamp = stamp + (hour >= 10 ? "" : "0") + hour + "" + (minute >= 10 ? "" : "0") + minute + "" + (second >= 10 ? "" : "0") + second;
	    
	    // Seeded with the current time in milliseconds, so two calls in the same millisecond draw
	    // the same digit and character. Math.abs is needed because the remainder of a negative int
	    // is negative; it keeps the digit in 0..9 and the index in 0..61.
	    Random random = new Random(calendar.getTime().getTime());
	    String withDigit =  stamp + Math.abs(random.nextInt() % 10) ;
	    int index = Math.abs(random.nextInt() % alphabet.length);
	    
	    String id = withDigit + alphabet[index];
	    
	    SHA1Digest digest = new SHA1Digest();
		byte[] buf = id.getBytes();
		digest.update(buf, 0, buf.length);
		byte[] digestBytes = new byte[digest.getDigestSize()];
		digest.doFinal(digestBytes, 0);

		// encode digestBytes
		String code = new String(ByteEncoder.encode(digestBytes));
		return id+code.substring(0, 2);
	}
}
