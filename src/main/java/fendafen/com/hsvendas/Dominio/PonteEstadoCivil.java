/*
 * Pairs a marital-status text with its id string under a numeric key, filled through the
 * three-argument constructor or through setters after the empty one. It is Serializable with no
 * declared serialVersionUID, so changing its fields stops earlier serialized objects from being
 * read back.
 */
package fendafen.com.hsvendas.Dominio;

import java.io.Serializable;

public class PonteEstadoCivil implements Serializable {

    private int id;
    private String EstadoCivilId;
    private String EstadoCivil;

    public PonteEstadoCivil() {
    }

    public PonteEstadoCivil(int id,String estadoCivilId,String estadoCivil){
        this.id=id;
        this.EstadoCivilId=estadoCivilId;
        this.EstadoCivil=estadoCivil;
    }



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEstadoCivilId() {
        return EstadoCivilId;
    }

    public void setEstadoCivilId(String estadoCivilId) {
        EstadoCivilId = estadoCivilId;
    }

    public String getEstadoCivil() {
        return EstadoCivil;
    }

    public void setEstadoCivil(String estadoCivil) {
        EstadoCivil = estadoCivil;
    }
}
