/*
 * Holds the location, status and date range picked in the courier order filter, as plain strings
 * with a getter and setter each. Nothing is validated, and any field not set stays null.
 */
package com.mirafen.app.vestigepos.pos.courier.adapter;

/**
 * Order filter last chosen on the courier order list.
 */
public class FilterSelectionData {

    /**
     * Kept as text. CourierRequest takes the location as an Integer, so it has to be parsed when
     * passed on.
     */
    private String locationId;
    private String status;
    private String dateFrom;
    private String dateTo;

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }
}
