/*
 * Holds one sellable line of a point-of-sale order. It carries catalogue values (BV, PV, price,
 * tax category, category, code, image and type), the ordered quantity and cost, and promotion and
 * gift-voucher details. The constructor fills all state into package-private fields at once, and
 * plain getters and setters then read and replace it; nothing is computed or checked. There are
 * two getter families. The no-argument getters read this instance. The overloads that take an Item
 * read the passed item for BV, PV, price, tax category and category, and read this instance for
 * everything else.
 */
package com.mirafen.app.vestigepos.pos;

import android.graphics.Bitmap;

public class Item {

     /**
      * These fields have package access, so other classes in this package can read or write them
      * directly, bypassing the accessors below.
      */
     float bv;
     float pv;
     float price;
     int taxCategoryId;
     String DisplayName;
     String CategoryName;
     String ItemCode;
     Bitmap ItemImage;
     int itemType;
     float orderItemCost;
     float orderItemQty;
     /**
      * This is a boxed Boolean, so it can be null; a caller that unboxes it into a boolean then
      * gets a NullPointerException.
      */
     Boolean promoParticipation;
     String gvSerialNo;
     String GVCode;
     String PromoID;
     String PromotionType;
     String PromoDescription;
     float PromotionalItemTierFrom;
     float PromotionalItemTierTo;
     float gvMinAmt;
     String prodesc;


    /**
     * Arguments are positional and easy to swap. Quantity comes before cost here, the reverse of
     * the field order. promoFrom and promoto fill the tier bounds, and gvSNo fills the serial
     * number.
     */
    public Item(float bv, float pv, float price, int taxCategoryId, String displayName, String categoryName, String itemCode, Bitmap itemImage, int itemType, float orderItemQty, float orderItemCost, Boolean promoParticipation, String promoID, String gvCode, String promotionType, String promoDescription, float promoFrom, float promoto,String gvSNo,float gvMinAmt,String prodesc,String reject,String store) {
        this.bv = bv;
        this.pv = pv;
        this.price = price;
        this.taxCategoryId = taxCategoryId;
        DisplayName = displayName;
        CategoryName = categoryName;
        ItemCode = itemCode;
        ItemImage = itemImage;
        this.itemType = itemType;
        this.orderItemCost = orderItemCost;
        this.orderItemQty = orderItemQty;
        this.promoParticipation = promoParticipation;
        GVCode = gvCode;
        PromoID = promoID;
        PromotionType = promotionType;
        PromoDescription = promoDescription;
        PromotionalItemTierFrom = promoFrom;
        PromotionalItemTierTo = promoto;
        gvSerialNo = gvSNo;
        this.gvMinAmt=gvMinAmt;
        this.prodesc=prodesc;

    }

    /**
     * Reads the value from the item passed in, not from this instance, so a.getBv(b) returns b's
     * BV; getPv, getPrice and getTaxCategoryId with an argument work the same way.
     */
    public float getBv(Item array) {
        return array.bv;
    }

    public float getPv(Item array) {
        return array.pv;
    }

    public float getPrice(Item array) {
        return array.price;
    }

    public int getTaxCategoryId(Item array) {
        return array.taxCategoryId;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public void setItemCode(String itemCode) {
        ItemCode = itemCode;
    }

    /**
     * Like getBv(Item), this takes the category from the passed item.
     */
    public String getCategoryName(Item array) {
        return array.CategoryName;
    }

    /**
     * Unlike getBv(Item), this overload returns this instance's image whatever item is passed. The
     * cost, quantity, serial-number and voucher-code overloads below behave the same way.
     */
    public Bitmap getItemImage(Item array) {
        return ItemImage;
    }

    public float getOrderItemCost(Item array) {
        return orderItemCost;
    }


    public float getOrderItemQty(Item array) {
        return orderItemQty;
    }

    public String getGvSerialNo(Item item) {
        return gvSerialNo;
    }

    public String getGVCode(Item array) {
        return GVCode;
    }


    public float getBv() {
        return bv;
    }

    public void setBv(float bv) {
        this.bv = bv;
    }

    public float getPv() {
        return pv;
    }

    public void setPv(float pv) {
        this.pv = pv;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getTaxCategoryId() {
        return taxCategoryId;
    }

    public void setTaxCategoryId(int taxCategoryId) {
        this.taxCategoryId = taxCategoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public Bitmap getItemImage() {
        return ItemImage;
    }

    public void setItemImage(Bitmap itemImage) {
        ItemImage = itemImage;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public float getOrderItemCost() {
        return orderItemCost;
    }

    public void setOrderItemCost(float orderItemCost) {
        this.orderItemCost = orderItemCost;
    }


    public float getOrderItemQty() {
        return orderItemQty;
    }

    public void setOrderItemQty(float orderItemQty) {
        this.orderItemQty = orderItemQty;
    }

    /**
     * Java picks this overload for int arguments and widens the value to float. Above 16,777,216
     * (2^24) not every int fits, so 16777217 is stored as 16777216.
     */
    public void setOrderItemQty(int orderItemQty) {
        this.orderItemQty = orderItemQty;
    }

    public Boolean getPromoParticipation() {
        return promoParticipation;
    }

    public void setPromoParticipation(Boolean promoParticipation) {
        this.promoParticipation = promoParticipation;
    }

    public String getGVCode() {
        return GVCode;
    }

    public void setGVCode(String GVCode) {
        this.GVCode = GVCode;
    }

    public String getPromoID() {
        return PromoID;
    }

    public void setPromoID(String ID) {
        PromoID = ID;
    }

    public String getPromotionType() {
        return PromotionType;
    }

    public void setPromotionType(String promotionType) {
        PromotionType = promotionType;
    }

    public String getPromoDescription() {
        return PromoDescription;
    }

    public void setPromoDescription(String promoDescription) {
        PromoDescription = promoDescription;
    }

    public float getPromotionalItemTierFrom() {
        return PromotionalItemTierFrom;
    }

    public void setPromotionalItemTierFrom(float promotionalItemTierFrom) {
        PromotionalItemTierFrom = promotionalItemTierFrom;
    }

    public float getPromotionalItemTierTo() {
        return PromotionalItemTierTo;
    }

    public void setPromotionalItemTierTo(float promotionalItemTierTo) {
        PromotionalItemTierTo = promotionalItemTierTo;
    }

    public String getGvSerialNo() {
        return gvSerialNo;
    }

    public void setGvSerialNo(String gvSerialNo) {
        this.gvSerialNo = gvSerialNo;
    }

    public float getGvMinAmt() {
        return gvMinAmt;
    }

    public void setGvMinAmt(float gvMinAmt) {
        this.gvMinAmt = gvMinAmt;
    }

    public String getProdesc() {
        return prodesc;
    }

    public void setProdesc(String prodesc) {
        this.prodesc = prodesc;
    }
}
