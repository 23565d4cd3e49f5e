/*
 * One picked media file; getMediaFiles builds it from a cursor row, and because equals and
 * hashCode go by path alone, list contains and remove in the picker match the same file found
 * twice.
 */
package com.android.tanqin.entity;

/**
 * 本地媒体文件：路径和媒体类型。按路径排序、按路径判断相等
 */
public class BXFile extends Entity implements Comparable<BXFile> {
	public enum MimeType {
		VIDEO, UNKNOWN
	}

	private String filePath;
	private MimeType mimeType;

	/**
	 * @param mimeType MIME 字符串，如 "video/mp4"；不是视频时为 UNKNOWN
	 */
	public BXFile(String filePath, String mimeType) {
		this.filePath = filePath;
		// Case is ignored, so "VIDEO/MP4" also counts as VIDEO; a null type gives UNKNOWN.
		this.mimeType = mimeType != null && mimeType.toLowerCase().startsWith("video/")
				? MimeType.VIDEO : MimeType.UNKNOWN;
	}
	public String getFilePath() {
		return filePath;
	}
	public MimeType getMimeType() {
		return mimeType;
	}
	@Override
	public int compareTo(BXFile another) {
		// String.valueOf turns a null path into "null", so sorting does not throw and orders such
		// a file as that text.
		return String.valueOf(filePath).compareTo(String.valueOf(another.filePath));
	}
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof BXFile)) {
			return false;
		}
		String other = ((BXFile) o).filePath;
		return filePath == null ? other == null : filePath.equals(other);
	}
	@Override
	public int hashCode() {
		return filePath == null ? 0 : filePath.hashCode();
	}
}
