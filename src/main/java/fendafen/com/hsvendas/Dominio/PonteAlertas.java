/*
 * Serializable holder for an int id and five String fields, each read and written unchanged
 * through a getter and setter.
 */
package fendafen.com.hsvendas.Dominio;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so field changes alter the computed one.
 */
@SuppressWarnings("serial")
public class PonteAlertas implements Serializable {
    private int id;
    private String Alerta;
    /**
     * Date and time are separate strings; nothing here joins, parses or checks them.
     */
    private String Data;
    private String Hora;
    /**
     * Expira and DataExpiracao are independent; no code here compares DataExpiracao with the
     * current date or uses Expira to decide anything.
     */
    private String Expira;
    private String DataExpiracao;

    public PonteAlertas(int id, String alerta, String data, String hora , String expira, String dataExpiracao) {
    }

    public PonteAlertas() {
        id = id;
        Alerta = Alerta;
        Data = Data;
        Hora = Hora;
        Expira = Expira;
        DataExpiracao = DataExpiracao;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public String getHora() {
        return Hora;
    }

    public void setHora(String hora) {
        Hora = hora;
    }

    public String getAlerta() {
        return Alerta;
    }

    public void setAlerta(String alerta) {
        Alerta = alerta;
    }

    public String getExpira() {
        return Expira;
    }

    public void setExpira(String expira) {
        Expira = expira;
    }

    public String getDataExpiracao() {
        return DataExpiracao;
    }

    public void setDataExpiracao(String dataExpiracao) {
        DataExpiracao = dataExpiracao;
    }
}
