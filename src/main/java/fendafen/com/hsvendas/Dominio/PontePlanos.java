/*
 * Holds a plan's id string, name and Kilometragem text, its value and ValorAdesao as boxed
 * Doubles, and Carencia, IdadeMaxima and MaximoDependentes as ints. Each field has its own getter
 * and setter, and none of them checks or derives anything. It is Serializable without a declared
 * serialVersionUID, so changing its fields stops earlier serialized objects from being read back.
 */
package fendafen.com.hsvendas.Dominio;

import java.io.Serializable;

public class PontePlanos implements Serializable {


    private int id;
    /**
     * The three int limits read 0 when unset, and no method here compares an age or a dependent
     * count against them.
     */
    private int Carencia;
    private int IdadeMaxima;
    private int MaximoDependentes;
    /**
     * planoid starts in lower case, unlike the other fields, and its accessors follow it as
     * getPlanoid and setPlanoid.
     */
    private String planoid;
    private String NomePlano;
    private String Kilometragem;
    /**
     * The boxed Doubles stay null until setValorPlano or setValorAdesao is called, so unboxing
     * them before that throws NullPointerException.
     */
    private Double ValorPlano;
    private Double ValorAdesao;

    public PontePlanos(int id, int carencia, int idadeMaxima, int maximoDependentes, String planoid, String nomePlano, String kilometragem, Double valorPlano, Double valorAdesao) {
    }

    /**
     * Leaves every int at 0 and every String and Double null.
     */
    public PontePlanos() {
    }

    public Double getValorAdesao() {
        return ValorAdesao;
    }

    public void setValorAdesao(Double valorAdesao) {
        ValorAdesao = valorAdesao;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCarencia() {
        return Carencia;
    }

    public void setCarencia(int carencia) {
        this.Carencia = carencia;
    }

    public int getIdadeMaxima() {
        return IdadeMaxima;
    }

    public void setIdadeMaxima(int idadeMaxima) {
        this.IdadeMaxima = idadeMaxima;
    }

    public int getMaximoDependentes() {
        return MaximoDependentes;
    }

    public void setMaximoDependentes(int maximoDependentes) {
        this.MaximoDependentes = maximoDependentes;
    }

    public String getPlanoid() {
        return planoid;
    }

    public void setPlanoid(String planoid) {
        this.planoid = planoid;
    }

    public String getNomePlano() {
        return NomePlano;
    }

    public void setNomePlano(String nomePlano) {
        this.NomePlano = nomePlano;
    }

    public String getKilometragem() {
        return Kilometragem;
    }

    public void setKilometragem(String kilometragem) {
        this.Kilometragem = kilometragem;
    }

    public Double getValorPlano() {
        return ValorPlano;
    }

    public void setValorPlano(Double valorPlano) {
        this.ValorPlano = valorPlano;
    }
}
