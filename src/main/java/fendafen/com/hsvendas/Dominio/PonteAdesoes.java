/*
 * Serializable holder for one record made of two ints, date and status text fields and two Double
 * amounts, each with a getter and setter. It computes, validates and converts nothing, so values
 * come back exactly as stored, and instances can pass through Java serialization.
 */
package fendafen.com.hsvendas.Dominio;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * renaming a field makes earlier serialized copies unreadable.
 */
@SuppressWarnings("serial")
public class PonteAdesoes implements Serializable {
    private int id;
    private int Parcela;
    private String VendaId;
    private String VendedorId;
    private String Tipo;
    /**
     * Dates are kept as plain text; nothing here parses them or checks a format.
     */
    private String DataVencimento;
    private String DataPagto;
    private String Situacao;
    /**
     * Boxed amounts start as null, not 0.0, and unboxing an unset one into a double throws
     * NullPointerException.
     */
    private Double ValorTitulo;
    private Double ValorRecebido;
    /**
     * Stored independently of DataVencimento; no code here derives one from the other.
     */
    private String DescricaoVencimento;


    public String getDescricaoVencimento() {
        return DescricaoVencimento;
    }

    public void setDescricaoVencimento(String descricaoVencimento) {
        DescricaoVencimento = descricaoVencimento;
    }

    public PonteAdesoes(int id, int parcela, String vendaId, String vendedorId, String tipo,
            String dataVencimento, String dataPagto,
            String situacao, String descricaoVencimento, Double valorTitulo, Double valorRecebido) {
    }

    public PonteAdesoes() {
        id = id;
        Parcela = Parcela;
        VendaId = VendaId;
        VendedorId = VendedorId;
        Tipo = Tipo;
        DataVencimento = DataVencimento;
        DataPagto = DataPagto;
        Situacao = Situacao;
        ValorTitulo = ValorTitulo;
        ValorRecebido = ValorRecebido;
        DescricaoVencimento = DescricaoVencimento;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Parcela is a primitive int, so an unset value reads as 0 rather than null.
     */
    public int getParcela() {
        return Parcela;
    }

    public void setParcela(int parcela) {
        Parcela = parcela;
    }

    public String getVendaId() {
        return VendaId;
    }

    public void setVendaId(String vendaId) {
        VendaId = vendaId;
    }

    public String getVendedorId() {
        return VendedorId;
    }

    public void setVendedorId(String vendedorId) {
        VendedorId = vendedorId;
    }

    public String getTipo() {
        return Tipo;
    }

    public void setTipo(String tipo) {
        Tipo = tipo;
    }

    public String getDataVencimento() {
        return DataVencimento;
    }

    public void setDataVencimento(String dataVencimento) {
        DataVencimento = dataVencimento;
    }

    public String getDataPagto() {
        return DataPagto;
    }

    public void setDataPagto(String dataPagto) {
        DataPagto = dataPagto;
    }

    public String getSituacao() {
        return Situacao;
    }

    public void setSituacao(String situacao) {
        Situacao = situacao;
    }


    public Double getValorTitulo() {
        return ValorTitulo;
    }

    public void setValorTitulo(Double valorTitulo) {
        ValorTitulo = valorTitulo;
    }

    /**
     * May return null; no balance against ValorTitulo is computed here.
     */
    public Double getValorRecebido() {
        return ValorRecebido;
    }

    public void setValorRecebido(Double valorRecebido) {
        ValorRecebido = valorRecebido;
    }
}
