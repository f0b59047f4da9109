/*
 * Converts between JSON and objects with Gson. parseResponse decompresses a response body through
 * Utils.decompress and parses it into a Result, parseJson serializes any object, and parseObject
 * parses a string with the shared instance that carries a TreeMap adapter.
 */
package com.common.util;

import core.AppContainer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.vellavik.dwzb.bean.Result;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class GsonUtils {

	/**
	 * Used only by parseObject. When the target type is TreeMap<String, Object>, each top-level
	 * member is copied as its raw JsonElement rather than turned into a Java value, and the keys
	 * come out in sorted order.
	 */
	private static Gson gson= new GsonBuilder().registerTypeAdapter(
            new TypeToken<TreeMap<String, Object>>() {
            }.getType(), new JsonDeserializer<TreeMap<String, Object>>(){
				@Override
				public TreeMap<String, Object> deserialize(JsonElement json,
														   Type typeOfT, JsonDeserializationContext context)
						throws JsonParseException {
					TreeMap<String,Object>treeMap = new TreeMap<String, Object>();
					JsonObject jsonObject = json.getAsJsonObject();
					Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
					for(Map.Entry<String, JsonElement> entry: entrySet){
						treeMap.put(entry.getKey(), entry.getValue());
					}
					return treeMap;
				}
            }).create();

	/**
	 * 解析响应
	 * @param resp
	 * @param type
	 * @return
	 * @throws Exception
	 */
	public static <T> Result parseResponse(AppContainer resp,TypeToken<T> type) throws Exception{
		// A plain Gson without the TreeMap adapter, created on each call.
		Gson gson = new Gson();
		String realResult=Utils.decompress(resp.getBody().getText());
		Result result=null;
		// A null from decompress, which means the body could not be inflated, or any exception
		// while parsing yields an empty Result instead of an error.
		if (realResult == null) {
			result = new Result();
		} else {
			try {
				result = gson.fromJson(realResult, type.getType());
			} catch (Exception e) {
				e.printStackTrace();
				result = new Result();
			}
		}
		return result;
	}

	/**
	 * 解析对象为json字符串
	 * @param o
	 * @return
	 */
	public static String parseJson(Object o){
		return new Gson().toJson(o);
	}
	/**
	 * 解析对象
	 */
	public static  <T> T parseObject(String json,Type type) throws JsonSyntaxException {

			// Unlike parseResponse, syntax errors reach the caller.
			return gson.fromJson(json, type);


	}
}
