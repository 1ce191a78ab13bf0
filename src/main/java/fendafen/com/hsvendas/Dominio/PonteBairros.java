/*
 * Serializable holder for an int id and four String fields, with getters and setters that store
 * values unchanged and a toString returning only the Bairro text.
 */
package fendafen.com.hsvendas.Dominio;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so field changes alter the computed one.
 */
@SuppressWarnings("serial")
public class PonteBairros implements Serializable {
    private int id;
    private String BairroId;
    private String Bairro;
    private String Cidade;
    /**
     * CobradorId is a plain string reference; nothing here checks it against any other record.
     */
    private String CobradorId;

    public PonteBairros(int id, String bairroId, String bairro, String cidade, String cobradorId) {
    }

    public PonteBairros() {
        id = id;
        BairroId = BairroId;
        Bairro = Bairro;
        Cidade = Cidade;
        CobradorId = CobradorId;
    }

    public String getCobradorId() {
        return CobradorId;
    }

    public void setCobradorId(String cobradorId) {
        CobradorId = cobradorId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBairroId() {
        return BairroId;
    }

    public void setBairroId(String bairroId) {
        BairroId = bairroId;
    }

    public String getBairro() {
        return Bairro;
    }

    public void setBairro(String bairro) {
        Bairro = bairro;
    }

    public String getCidade() {
        return Cidade;
    }

    public void setCidade(String cidade) {
        Cidade = cidade;
    }

    @Override
    public String toString() {
        // Display text is only Bairro, so it is null while that field is unset.
        return Bairro;
    }
}
