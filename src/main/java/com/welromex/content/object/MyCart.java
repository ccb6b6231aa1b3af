/*
 * Shopping cart of selected services, coupons and points to spend. Selections persist as an
 * id-count string: generateJson writes it from the services list, and setJson rebuilds the list by
 * matching ids against the application's service catalog. getItemsJson, getTotalBill and
 * getAmountToPay work from that list.
 */
package com.welromex.content.object;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyCart {
    private int id;

    private String dateTime;

    /**
     * The last string given to setJson or the constructor; generateJson does not update it, and
     * the constructor stores it without rebuilding services.
     */
    private String json = "";

    private List<Service> services = new ArrayList<>();

    private List<Coupon> coupons = new ArrayList<>();

    private float usingPoints = 0;

    public MyCart() {
    }

    public MyCart(int id, String dateTime, String json) {
        this.id = id;
        this.dateTime = dateTime;
        this.json = json;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * One id-count pair per service with a count above zero, e.g. ids 5 and 9 with counts 2 and 1
     * give "5-2;9-1;".
     */
    public String generateJson(){
        String json = "";
        for(Service s: services){
            if(s.getCountSelected() > 0){
                json += s.getId() + "-" + s.getCountSelected() + ";";
            }
        }

        return json;
    }

    public String getJson() {
        return json;
    }

    public String getItemsJson(){
        String json = "{";

        for(Service s: services){
            if(s.getCountSelected() > 0){
                json += String.format(Locale.US, "\"%d\":{\"price\":\"%s\",\"amount\":%d,\"unit\":%d},", s.getId(), Utils.formatFloat(s.getValue(true)), s.getCountSelected(), s.getUnitCount());
            }
        }

        // Drops the trailing comma when any item was written; an empty cart yields "{}".
        if(json.length()>1) json = json.substring(0, json.length()-1);
        json += "}";

        return json;
    }

    public void setJson(String json) {
        // An empty string clears services but keeps the previous json; null input throws
        // NullPointerException here.
        if(json.isEmpty()){
            services = new ArrayList<>();
            return;
        }

        this.json = json;

        try{

            // String.split drops the empty piece after the final ";". A malformed piece throws
            // into the catch below before services is replaced, so the old list survives.
            String[] ss = json.split(";");
            int[] ids = new int[ss.length];
            int[] counts = new int[ss.length];
            for(int i=0;i<ss.length;i++){
                String[] s = ss[i].split("-");
                ids[i] =Integer.parseInt(s[0]);
                counts[i] =Integer.parseInt(s[1]);
            }
            services = new ArrayList<>();
            for(Service s: NailSpaApplication.getInstance().getServices()){
                for(int i=0;i<ids.length;i++){
                    if(ids[i] == s.getId()){
                        // Sets the count on the catalog's own Service before cloning, so the
                        // catalog entry keeps it too. The break means a repeated id uses only its
                        // first count, and ids missing from the catalog are dropped.
                        s.setCountSelected(counts[i]);
                        try {
                            services.add((Service)s.clone());
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public List<Service> getServices() {
        return services;
    }

    public void setServices(List<Service> services) {
        this.services = services;
    }

    public int getTotalItemSelected(){
        int total = 0;

        for(Service s: services){
            total += s.getCountSelected() * s.getUnitCount();
        }

        return total;
    }

    public float getUsingPoints() {
        return usingPoints;
    }

    public void setUsingPoints(float usingPoints) {
        this.usingPoints = usingPoints;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    public void addCoupons(Coupon coupon){
        if(coupons == null) coupons = new ArrayList<>();

        // Duplicates are skipped according to Coupon.equals.
        if(!coupons.contains(coupon)) coupons.add(coupon);
    }

    public float getTotalBill(){
        float total = 0;

        for(Service s: services){
            if(s.getCountSelected() > 0){
                total += s.getValue(true) * s.getCountSelected();
            }
        }

        return total;
    }

    public float getAmountToPay(){
        // Points subtract as plain amounts and the result is floored at zero: a bill of 30 with 40
        // points gives 0. Coupons do not enter this total.
        float total = getTotalBill() - usingPoints;

        if(total < 0) total = 0;

        return total;
    }
}
