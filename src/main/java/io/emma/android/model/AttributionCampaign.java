/*
 * Serializable record of an attribution campaign: a source hash, an attribution window, a
 * parameter map and creation and update dates. toJson builds a Gson JsonObject and toJsonLegacy an
 * org.json JSONObject, both with the same three keys hash, date and attrw; neither writes params.
 */
package io.emma.android.model;

import com.google.gson.JsonObject;

import io.emma.android.utils.EMMAUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AttributionCampaign implements Serializable {

	private static final long serialVersionUID = 1L;

	private String hashSource;
	private int attributionWindow;
	private Map<String, String> params;
	private Date created;
	private Date updated;

	public String getHashSource() {
		return hashSource;
	}

	public void setHashSource(String hashSource) {
		this.hashSource = hashSource;
	}

	public int getAttributionWindow() {
		return attributionWindow;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public void setAttributionWindow(int attributionWindow) {
		this.attributionWindow = attributionWindow;
	}

	public Date getCreated() {
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public Date getUpdated() {
		return updated;
	}

	/**
	 * The update date wins when set and the creation date is used otherwise; the result is null
	 * only when both are null.
	 */
	public Date getDate() {
		return getUpdated() != null ? getUpdated() : getCreated();
	}

	public void setUpdated(Date updated) {
		this.updated = updated;
	}

	public JsonObject toJson() {
		JsonObject json = new JsonObject();
		json.addProperty("hash", getHashSource());
		// Uses getDate, so a campaign that has been updated reports its update time in this
		// pattern.
		json.addProperty("date",
		                 EMMAUtils.dateToString(getDate(), "yyyy-MM-dd HH:mm:ss"));
		json.addProperty("attrw", getAttributionWindow());
		return json;
	}

	/**
	 * Writes the same keys and values as toJson; the throws clause comes from JSONObject.put.
	 */
	public JSONObject toJsonLegacy() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("hash", getHashSource());
		json.put("date",
		         EMMAUtils.dateToString(getDate(), "yyyy-MM-dd HH:mm:ss"));
		json.put("attrw", getAttributionWindow());
		return json;
	}

}
