/*
 * Holds one address from a CEP lookup as plain strings, filled one setter at a time after the
 * no-argument constructor. Being Serializable, it can be put in a Bundle or Intent extra.
 */
package fendafen.com.hsvendas.Dominio;

import java.io.Serializable;

/**
 * Endereço devolvido pela consulta de CEP (viacep). Os campos guardam o texto já tratado por
 * quem consulta, sem nenhuma validação aqui.
 */
@SuppressWarnings("serial")
public class PonteCep implements Serializable {
    /**
     * Every field starts as null, so a getter returns null for any part of the address that was
     * never set.
     */
    private String Cep;
    private String Logradouro;
    private String Complemento;
    private String Bairro;
    private String Localidade;
    private String Uf;

    public PonteCep() {
    }

    public void setCep(String cep) {
        Cep = cep;
    }

    public String getLogradouro() {
        return Logradouro;
    }

    public void setLogradouro(String logradouro) {
        Logradouro = logradouro;
    }

    public String getComplemento() {
        return Complemento;
    }

    public void setComplemento(String complemento) {
        Complemento = complemento;
    }

    public String getBairro() {
        return Bairro;
    }

    public void setBairro(String bairro) {
        Bairro = bairro;
    }

    public String getLocalidade() {
        return Localidade;
    }

    public void setLocalidade(String localidade) {
        Localidade = localidade;
    }

    public String getUf() {
        return Uf;
    }

    public void setUf(String uf) {
        Uf = uf;
    }
}
