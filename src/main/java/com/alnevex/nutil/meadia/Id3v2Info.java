/*
 * Holds the title, artist, album and cover image read from an MP3 tag; the constructor fills each
 * field through its setter.
 */
package com.alnevex.nutil.meadia;

import android.graphics.Bitmap;

public class Id3v2Info {
		private String title = null;
	    private String artist = null;
	    private String album = null;
	    private Bitmap cover = null;
	/**
	 * Mp3ReadId3v2 creates one with the caller's title, empty artist and album and no cover, then
	 * overwrites fields as tag frames are found.
	 */
	public Id3v2Info(String title, String artist, String album, Bitmap cover){
		setTitle(title);
		setArtist(artist);
		setAlbum(album);
		setCover(cover);

	}
		                    
public void setTitle(String title){
		this.title = title;
	}
	public String getTitle(){
		return title;
	}
	public void setArtist(String artist){
		this.artist = artist;
	}
	public String getArtist(){
		return artist;
	}
	public void setAlbum(String album){
		this.album = album;
	}
	public String getAlbum(){
		return album;
	}
	public void setCover(Bitmap cover){
		this.cover = cover;
	}
	public Bitmap getCover(){
		return cover;
	}
}
