/*
 * Pairs a kinship text with its id string under a numeric key, filled by the three-argument
 * constructor or by setters after the empty one. It is Serializable without a declared
 * serialVersionUID.
 */
package fendafen.com.hsvendas.Dominio;

import java.io.Serializable;

public class PonteParentesco implements Serializable {
    private int id;
    private String ParentescoId;
    private String Parentesco;

    /**
     * Arguments go id, id string, text; the two strings share a type, so a reversed call compiles
     * and stores them swapped.
     */
    public PonteParentesco(int id,String parentescoId,String parentesco) {
        this.id=id;
        this.ParentescoId=parentescoId;
        this.Parentesco=parentesco;
    }

    public PonteParentesco() {
    }



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getParentescoId() {
        return ParentescoId;
    }

    public void setParentescoId(String parentescoId) {
        ParentescoId = parentescoId;
    }

    public String getParentesco() {
        return Parentesco;
    }

    public void setParentesco(String parentesco) {
        Parentesco = parentesco;
    }
}
