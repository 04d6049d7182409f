/*
 * Holds eleven string fields with getters and setters and checks nothing, so unset fields stay
 * null. Each list fills the fields with its own mapping. AboutPage puts the place name in sasino,
 * the address in aciklama, and latitude and longitude in kilometre and marka_adi. lokasyonlar sets
 * only aciklama.
 */
package com.syviza.app.Core;

/**
 * One row of the place, branch, reservation and payment lists; each list maps its own data onto these fields.
 */
public class subeyapisi {

    private String id;
    private String aciklama;
    /**
     * In AboutPage rows this holds the "enlem" value as text, not a distance.
     */
    private String kilometre;
    /**
     * In AboutPage rows this holds the "boylam" value as text.
     */
    private String marka_adi;
    private String model_adi;
    private String vitestipi;
    private String yil;
    private String renk;
    /**
     * AboutPage stores the place name here, from its "durakadi" key.
     */
    private String sasino;
    private String fiyat;
    private String resim1;

    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String getaciklama() {
        return aciklama;
    }

    public void setaciklama(String aciklama) {
        this.aciklama = aciklama;
    }

    public String getkilometre() {
        return kilometre;
    }

    public void setkilometre(String kilometre) {
        this.kilometre = kilometre;
    }

    public String getmarka_adi() {
        return marka_adi;
    }

    public void setmarka_adi(String marka_adi) {
        this.marka_adi = marka_adi;
    }

    public String getmodel_adi() {
        return model_adi;
    }

    public void setmodel_adi(String model_adi) {
        this.model_adi = model_adi;
    }

    public String getvitestipi() {
        return vitestipi;
    }

    public void setvitestipi(String vitestipi) {
        this.vitestipi = vitestipi;
    }

    public String getyil() {
        return yil;
    }

    public void setyil(String yil) {
        this.yil = yil;
    }

    public String getrenk() {
        return renk;
    }

    public void setrenk(String renk) {
        this.renk = renk;
    }

    public String getsasino() {
        return sasino;
    }

    public void setsasino(String sasino) {
        this.sasino = sasino;
    }

    public String getfiyat() {
        return fiyat;
    }

    public void setfiyat(String fiyat) {
        this.fiyat = fiyat;
    }

    public String getresim1() {
        return resim1;
    }

    public void setresim1(String resim1) {
        this.resim1 = resim1;
    }
}
