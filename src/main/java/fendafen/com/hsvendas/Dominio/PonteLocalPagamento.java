/*
 * Pairs a payment-place text with its id string under a numeric key, built by the three-argument
 * constructor or by setters after the empty one. It is Serializable without a declared
 * serialVersionUID.
 */
package fendafen.com.hsvendas.Dominio;

import java.io.Serializable;

public class PonteLocalPagamento implements Serializable {

    private int id;
    private String LocalPagamentoId;
    private String LocalPagamento;

    /**
     * Arguments go id, then the id string, then the display text; both strings share a type, so
     * passing them reversed compiles and stores them swapped.
     */
    public PonteLocalPagamento(int id,String localPagamentoId, String localPagamento){
        this.id=id;
        this.LocalPagamentoId=localPagamentoId;
        this.LocalPagamento=localPagamento;
    }

    /**
     * Leaves id at 0 and both strings null.
     */
    public PonteLocalPagamento() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLocalPagamentoId() {
        return LocalPagamentoId;
    }

    public void setLocalPagamentoId(String localPagamentoId) {
        LocalPagamentoId = localPagamentoId;
    }

    public String getLocalPagamento() {
        return LocalPagamento;
    }

    public void setLocalPagamento(String localPagamento) {
        LocalPagamento = localPagamento;
    }
}
