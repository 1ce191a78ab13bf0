/*
 * Holds a branch's id string and name under a numeric key; objects are built by the constructor or
 * by setters and read through the getters.
 */
package fendafen.com.hsvendas.Dominio;

import java.io.Serializable;

public class PonteFiliais implements Serializable {
    private int id;
    private String FilialId;
    private String Filial;

    public PonteFiliais(int id,String filialId,String filial) {
        this.id=id;
        this.FilialId=filialId;
        this.Filial=filial;
    }

    public PonteFiliais() {
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFilialId() {
        return FilialId;
    }

    public void setFilialId(String filialId) {
        FilialId = filialId;
    }

    public String getFilial() {
        return Filial;
    }

    public void setFilial(String filial) {
        Filial = filial;
    }
    /**
     * Returns only the branch name, so wherever the object is turned into text it shows Filial; if
     * Filial was never set, the result is null.
     */
    @Override
    public String toString(){
        return this.Filial;
    }
}
