/*
 * Serializable holder for an int id and ten String fields, covering identifier, address parts,
 * name, phone, coordinates, probability and return date. Each field has a getter and setter that
 * store and return values unchanged, with no parsing, trimming or validation, so every format rule
 * lives with the callers.
 */
package fendafen.com.hsvendas.Dominio;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and any field change
 * makes earlier serialized copies unreadable.
 */
@SuppressWarnings("serial")
public class PonteAgendamentos implements Serializable {
    /**
     * id is a primitive int that reads 0 until set, while AgendamentoId is a separate String
     * identifier; nothing ties the two together.
     */
    private int id;
    private String AgendamentoId;
    private String Endereco;
    private String Bairro;
    private String Cidade;
    private String Nome;
    private String Telefone;
    /**
     * Latitude and Longitude are Strings, so any caller doing numeric work must parse them and
     * handle empty or unparsable text itself.
     */
    private String Latitude;
    private String Longitude;
    /**
     * Probabilidade is text too; no numeric range is enforced here.
     */
    private String Probabilidade;
    /**
     * DataRetorno is stored as given, with no date format checked.
     */
    private String DataRetorno;

    public String getEndereco() {
        return Endereco;
    }

    public void setEndereco(String endereco) {
        Endereco = endereco;
    }

    public PonteAgendamentos(int id, String agendamentoId, String endereco, String bairro,
            String cidade, String nome,
            String telefone, String latitude, String longitude,
            String probabilidade, String dataRetorno) {
    }

    public PonteAgendamentos() {
        id = id;
        AgendamentoId = AgendamentoId;
        Endereco = Endereco;
        Bairro = Bairro;
        Cidade = Cidade;
        Nome = Nome;
        Telefone = Telefone;
        Latitude = Latitude;
        Longitude = Longitude;
        Probabilidade = Probabilidade;
        DataRetorno = DataRetorno;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAgendamentoId() {
        return AgendamentoId;
    }

    public void setAgendamentoId(String agendamentoId) {
        AgendamentoId = agendamentoId;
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

    public String getNome() {
        return Nome;
    }

    public void setNome(String nome) {
        Nome = nome;
    }

    public String getTelefone() {
        return Telefone;
    }

    public void setTelefone(String telefone) {
        Telefone = telefone;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getProbabilidade() {
        return Probabilidade;
    }

    public void setProbabilidade(String probabilidade) {
        Probabilidade = probabilidade;
    }

    public String getDataRetorno() {
        return DataRetorno;
    }

    public void setDataRetorno(String dataRetorno) {
        DataRetorno = dataRetorno;
    }
}
