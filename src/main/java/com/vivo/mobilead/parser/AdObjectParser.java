/*
 * Turns a single-ad response into an AdModel. The whole JSON and the status code with its message
 * are logged. Code 1 hands the nested object to AdModelFactory, and any other code throws a
 * RequestException built from ErrorMessages. A null body returns null here, though parse in
 * JsonResponseParser rejects null before this runs.
 */
package com.vivo.mobilead.parser;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdModelFactory;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.unified.base.error.ErrorMessages;
import com.vivo.mobilead.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import obfuscation.runtime.strings.codec.impl.CipherUtil;
import obfuscation.runtime.strings.codec.impl.StringDecoder2;

public class AdObjectParser extends JsonResponseParser {

	@Override
	public Object parseBody(JSONObject json) throws RequestException, JSONException {
		AdModel adModel = null;

		if (json != null) {
			String structure = CipherUtil.decode(new byte[]{}, 183) + json;
			Logger2.log(StringDecoder2.decode(new byte[]{}, 121), structure);

			// 服务端程序返回的错误码对应关系
			int code = JsonParserUtil.getInt(CipherUtil.decode(new byte[]{}, 56), json);
			// 返回错误信息
			String msg = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 100), json);
			String codeInfo = StringDecoder2.decode(new byte[]{}, 176) + code
					+ StringDecoder2.decode(new byte[]{}, 11) + msg;
			Logger2.log(CipherUtil.decode(new byte[]{}, 208), codeInfo);
			if (code == 1) {
				JSONObject sp = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 119), json);
				// Both branches only log, and a null nested object is still passed to the factory,
				// so the factory's result decides the outcome.
				if (sp == null) {
					Logger2.log(StringDecoder2.decode(new byte[]{}, 182),
							StringDecoder2.decode(new byte[]{}, 234));
				} else {
					Logger2.log(CipherUtil.decode(new byte[]{}, 111),
							CipherUtil.decode(new byte[]{}, 33));
				}
				adModel = AdModelFactory.getInstance().parseAdModel(sp);
				return adModel;
			} else {
				throw new RequestException(ErrorMessages.parseDeviceCode(code),
						ErrorMessages.getMessageOrDefault(code, msg));
			}
		}
		return adModel;
	}

}
