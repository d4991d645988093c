/*
 * A plain mutable holder for ten string columns of one saved download. Every field is written
 * through a setter, and every field except the id is read back through a getter.
 */
package com.galnofen.socialdownloader.db;

/**
 * One row of the downloads list, as DBDownloads reads it.
 */
public class MyItemDownloads {

	/**
	 * All fields stay null until set; time holds a millisecond count as text, which the tests
	 * parse with Long.parseLong.
	 */
	private String id, name, file, type, decr, image, url, urlOrg, location, time;

	public void setID(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDecr() {
		return decr;
	}

	public void setDecr(String decr) {
		this.decr = decr;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrlOrg() {
		return urlOrg;
	}

	public void setUrlOrg(String urlOrg) {
		this.urlOrg = urlOrg;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
