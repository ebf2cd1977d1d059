/*
 * Builds one JSON line from action, method and every field that the model's own class declares,
 * read by reflection, so inherited fields are left out.
 */
package com.quavora.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

public class ModelDriven {

	/**
	 * 生成发往服务器的一行JSON消息：action、method与model的各字段
	 */
	public static String ConvertToSendObject(String action, String method, Object model) {
		try {
			JSONObject message = new JSONObject().put("action", action).put("method", method);
			for (Field field : model.getClass().getDeclaredFields()) {
				field.setAccessible(true);
				// org.json's put with a null value removes the key, so a field that is null is
				// absent from the message.
				message.put(field.getName(), field.get(model));
			}
			return message.toString();
		} catch (JSONException | IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
