/*
 * Serializable holder for an int id, three text fields and a Double value, with getter and setter
 * pairs and a toString that yields only the Adicional text.
 */
package fendafen.com.hsvendas.Dominio;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, changing the field set breaks reading instances serialized
 * before the change.
 */
@SuppressWarnings("serial")
public class PonteAdicionais implements Serializable {
    private int id;
    private String AdicionalId;
    private String Adicional;
    private String TipoAdicional;
    /**
     * Null until set; unboxing it then throws NullPointerException.
     */
    private Double ValorAdicional;

    public PonteAdicionais(int id, String adicionalId, String adicional, String tipoAdicional,
            Double valorAdicional) {

    }

    public PonteAdicionais() {
        id = id;
        AdicionalId = AdicionalId;
        Adicional = Adicional;
        TipoAdicional = TipoAdicional;
        ValorAdicional = ValorAdicional;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAdicionalId() {
        return AdicionalId;
    }

    public void setAdicionalId(String adicionalId) {
        AdicionalId = adicionalId;
    }

    public String getAdicional() {
        return Adicional;
    }

    public void setAdicional(String adicional) {
        Adicional = adicional;
    }

    public String getTipoAdicional() {
        return TipoAdicional;
    }

    public void setTipoAdicional(String tipoAdicional) {
        TipoAdicional = tipoAdicional;
    }

    public Double getValorAdicional() {
        return ValorAdicional;
    }

    public void setValorAdicional(Double valorAdicional) {
        ValorAdicional = valorAdicional;
    }

    @Override
    public String toString() {
        // Display text is only the Adicional field, so it is null while that field is unset, and
        // two entries with the same name look identical.
        return Adicional;
    }
}
