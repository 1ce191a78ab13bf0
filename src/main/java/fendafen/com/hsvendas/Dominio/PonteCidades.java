/*
 * Serializable holder for an int id and four String fields with getters and setters, whose
 * toString returns only the Cidade text.
 */
package fendafen.com.hsvendas.Dominio;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PonteCidades implements Serializable {
    private int id;
    private String CidadeId;
    private String Cidade;
    /**
     * Estado is free text with no format enforced.
     */
    private String Estado;
    /**
     * DiaBase is kept as text; nothing here parses it as a number or checks a day range.
     */
    private String DiaBase;

    public PonteCidades(int id, String cidadeId, String cidade, String estado, String diaBase) {

    }

    public PonteCidades() {
        id = id;
        CidadeId = CidadeId;
        Cidade = Cidade;
        Estado = Estado;
        DiaBase = DiaBase;
    }

    public String getDiaBase() {
        return DiaBase;
    }

    public void setDiaBase(String diaBase) {
        DiaBase = diaBase;
    }

    public String getEstado() {
        return Estado;
    }

    public void setEstado(String estado) {
        Estado = estado;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCidadeId() {
        return CidadeId;
    }

    public void setCidadeId(String cidadeId) {
        CidadeId = cidadeId;
    }

    public String getCidade() {
        return Cidade;
    }

    public void setCidade(String cidade) {
        Cidade = cidade;
    }

    @Override
    public String toString() {
        // Returns Cidade alone, or null if it was never set, so cities sharing a name display the
        // same.
        return Cidade;
    }
}
