/*
 * Holds one lecture asset as a plain bean, which AssetDao maps to the four ASSET columns.
 * lectureId links the row to a LECTURE row and is set by CourseModel when a curriculum is saved.
 * Being Serializable, an Asset can be put into an Android Bundle.
 */
package com.veltaren.android.dao.model;

import java.io.Serializable;

public class Asset implements Serializable {

    private Long id;
    private Long lectureId;
    private String assetType;
    private String articleBodyHTML;

    public Asset() {
    }

    /**
     * The argument order must match AssetDao.readEntity, which passes the columns in this order.
     */
    public Asset(Long id, Long lectureId, String assetType, String articleBodyHTML) {
        this.id = id;
        this.lectureId = lectureId;
        this.assetType = assetType;
        this.articleBodyHTML = articleBodyHTML;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLectureId() {
        return lectureId;
    }

    public void setLectureId(Long lectureId) {
        this.lectureId = lectureId;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String getArticleBodyHTML() {
        return articleBodyHTML;
    }

    public void setArticleBodyHTML(String articleBodyHTML) {
        this.articleBodyHTML = articleBodyHTML;
    }
}
