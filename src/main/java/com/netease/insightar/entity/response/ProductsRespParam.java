/*
 * Serializable holder for one AR product: ids and names, screen orientation, a details link, lists
 * of pictures, materials and functions, a team value, and size and timing numbers. It has no logic
 * of its own, and each getter returns its field as it is stored. The list getters return the
 * stored list itself, so a caller that changes a returned list changes this object. Object fields
 * stay null and numeric fields stay 0 until a setter or deserialization fills them.
 */
package com.netease.insightar.entity.response;

import com.netease.insightar.entity.ProductMaterial;

import java.io.Serializable;
import java.util.List;

/**
 * Basic Model of AR product
 */

public class ProductsRespParam implements Serializable {

    /**
     * java.lang.String
     * description: ID of Product
     */
    private String pid;
    /**
     * java.lang.String
     * description: name of product
     */
    private String name;
    /**
     * java.lang.String
     * description: model Name of product
     */
    private String model;
    /**
     * int
     * description: the standard adapted orientation of the screen
     */
    private int direction;
    /**
     * java.lang.String
     * description: model description of product
     */
    private String modelDescription;
    /**
     * java.lang.String
     * description: link of details
     */
    private String detaillink;
    /**
     * java.util.List
     * description: pictures list
     */
    private List<String> piclist;
    /**
     * java.util.List
     * description: materials list
     */
    private List<ProductMaterial> materials;
    /**
     * java.util.List
     * description: functions List
     */
    private List<String> funclist;

    /**
     * A plain long with no unit fixed in this class. It reads as 0 when the source has no value,
     * like expire and updateTime below.
     */
    private long size;

    private long expire;

    private long updateTime;

    /**
     * Stays null unless it is set.
     */
    private String team;

    public String getDetaillink() {
        return detaillink;
    }

    public long getExpire() {
        return expire;
    }

    /**
     * Can be null when no function list was given, so check before iterating.
     */
    public List<String> getFunclist() {
        return funclist;
    }

    public List<ProductMaterial> getMaterials() {
        return materials;
    }

    public String getModel() {
        return model;
    }

    public String getModelDescription() {
        return modelDescription;
    }

    public String getName() {
        return name;
    }

    /**
     * The accessor name differs from the field: getOrientation and setOrientation read and write
     * direction. Anything that maps by field name sees direction, not orientation.
     */
    public int getOrientation() {
        return direction;
    }

    /**
     * Returns the stored reference, so adding to it changes this product's picture list.
     */
    public List<String> getPiclist() {
        return piclist;
    }

    public String getPid() {
        return pid;
    }

    public long getSize() {
        return size;
    }

    public String getTeam() {
        return team;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setDetaillink(String detaillink) {
        this.detaillink = detaillink;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setFunclist(List<String> funclist) {
        this.funclist = funclist;
    }

    public void setMaterials(List<ProductMaterial> materials) {
        this.materials = materials;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModelDescription(String modelDescription) {
        this.modelDescription = modelDescription;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Writes the direction field; no range is checked, so any int is kept.
     */
    public void setOrientation(int direction) {
        this.direction = direction;
    }

    public void setPiclist(List<String> piclist) {
        this.piclist = piclist;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
