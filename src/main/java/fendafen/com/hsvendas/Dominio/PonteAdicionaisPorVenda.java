/*
 * Serializable holder pairing an Adicional entry with a VendaId string, plus an int id and a
 * Double value; getters and setters store values unchanged, and toString returns only the
 * Adicional text.
 */
package fendafen.com.hsvendas.Dominio;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PonteAdicionaisPorVenda implements Serializable {
    private int id;
    /**
     * AdicionalId and VendaId are plain strings; nothing here checks that they refer to existing
     * records.
     */
    private String AdicionalId;
    private String Adicional;
    private String VendaId;
    /**
     * Boxed, so it stays null until set.
     */
    private Double ValorAdicional;

    public PonteAdicionaisPorVenda(int id, String adicionalId, String adicional, String vendaId,
            Double valorAdicional) {

    }

    public PonteAdicionaisPorVenda() {
        id = id;
        AdicionalId = AdicionalId;
        Adicional = Adicional;
        VendaId = VendaId;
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

    public String getVendaId() {
        return VendaId;
    }

    public void setVendaId(String vendaId) {
        VendaId = vendaId;
    }

    public Double getValorAdicional() {
        return ValorAdicional;
    }

    public void setValorAdicional(Double valorAdicional) {
        ValorAdicional = valorAdicional;
    }

    @Override
    public String toString() {
        // Returns the Adicional field alone, or null if it was never set.
        return Adicional;
    }

}
