/*
 * Holds one playbook entry as plain fields with getters and setters, including store data such as
 * product id, type and price. compareTo orders plays by playId alone, so sorting a list of plays
 * puts the lowest id first.
 */
package com.quadator.vsfootball.models;

/**
 * A play of the playbook. Plays sort by id, ascending.
 */
public class Play implements Comparable<Play> {
	/**
	 * Nothing here ties this field to fileName. Each is set and read on its own.
	 */
	private String image;
	private int playId;
	private int possession;
	private int premium;
	private String title;
	private String type;
	private String productid;
	private String producttype;
	private String price;
	private int fileSize;
	private int version;
	private boolean canFlip;
	private String fileName;
	private String description;
	/**
	 * 1 when the user chose the mirrored play, 0 otherwise.
	 */
	private int filp;

	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public int getPlayId() {
		return playId;
	}
	public void setPlayId(int playId) {
		this.playId = playId;
	}
	public int getPossession() {
		return possession;
	}
	public void setPossession(int possession) {
		this.possession = possession;
	}
	public int getPremium() {
		return premium;
	}
	public void setPremium(int premium) {
		this.premium = premium;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getProductid() {
		return productid;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	public String getProducttype() {
		return producttype;
	}
	public void setProducttype(String producttype) {
		this.producttype = producttype;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public int getFileSize() {
		return fileSize;
	}
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public boolean isCanFlip() {
		return canFlip;
	}
	public void setCanFlip(boolean canFlip) {
		this.canFlip = canFlip;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getFilp() {
		return filp;
	}
	public void setFilp(int filp) {
		this.filp = filp;
	}

	@Override
	public int compareTo(Play another) {
		return playId < another.playId ? -1 : (playId == another.playId ? 0 : 1);
	}
}
