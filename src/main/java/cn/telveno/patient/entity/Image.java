/*
 * Holds both sizes of one picture; id is what ImageDetail is looked up by.
 */
package cn.telveno.patient.entity;

import java.io.Serializable;

/**
 * A picture of a case: its id, its address and its thumbnail's. Lists of them travel as the
 * "images" extra, so it is Serializable.
 */
public class Image implements Serializable {

	public String id;
	public String url;
	public String thumbnailUrl;

}
