package app.log.core.client.net;

public class HttpResult {

	public int code = 500;
	public String message = "";
	public String body = "";
	public byte[] bytes;
	public long timestamp = 0;

	@Override
	public String toString() {
		return StringDecoder.decode(new byte[] {}, 69) + body + '\''
				+ StringDecoder.decode(new byte[] {}, 84) + code +  StringDecoder.decode(new byte[] {}, 160) + timestamp +  StringDecoder2.decode(new byte[] {}, 1) + message + '\'' + '}';
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param bytes the bytes to set
	 */
	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	/**
	 * @return the body
	 */
	public String getBody() {
		return body;
	}

	/**
	 * @param code the code to set
	 */
	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * @return the bytes
	 */
	public byte[] getBytes() {
		return bytes;
	}

	/**
	 * @return the code
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @param body the body to set
	 */
	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

}
