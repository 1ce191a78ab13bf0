/*
 * Holds one dependent record tied to a sale by VendaId. It carries display texts next to their
 * matching id strings (parentesco, estado civil, adicional, categoria), plus the descriptive
 * fields Tipo, Raca, Especie, Cor, Idade and Peso. An object is filled either all at once through
 * the long constructor or field by field through the setters after the empty constructor, then
 * read back through the getters. No method checks or converts a value. The class is Serializable
 * without a declared serialVersionUID, so adding, removing or retyping a field changes the
 * computed serial identity and earlier serialized instances no longer deserialize.
 */
package fendafen.com.hsvendas.Dominio;

import java.io.Serializable;

public class PonteDependentes implements Serializable {

    /**
     * Numeric key of the record; it stays 0 when the empty constructor is used and setId is never
     * called.
     */
    private int id;
    /**
     * Kept as an int, unlike the other descriptive fields, so it reads 0 rather than null when
     * never set.
     */
    private int Classificacao;
    /**
     * The sale key is held as a String, not a number, so matching it against another key needs
     * equals, since == compares references.
     */
    private String VendaId;
    private String Dependente;
    private String Parentesco;
    /**
     * Each *Id field pairs with the text field next to it, but nothing here keeps the two in step:
     * calling one setter leaves its partner unchanged.
     */
    private String ParentescoId;
    private String Sexo;
    private  String EstadoCivil;
    private  String EstadoCivilId;
    private  String Adicional;
    private  String AdicionalId;
    private  String CategoriaId;
    private  String Categoria;
    private  String Situacao;
    /**
     * Birth date is free text; no format is parsed or enforced here.
     */
    private  String Nascimento;
    private  String CPF;
    private  String Identidade;
    private String SegundoTitular;
    private String DependenteExtra;

    /**
     * Primitive double, so it reads 0.0 when never set, while the String fields read null.
     */
    private double ValorAdicional;
    private String Tipo;
    private String Raca;
    private String Especie;
    private String Cor;
    private String Idade;
    private String Peso;

    /**
     * Copies each argument into its field with no checks. The arguments are positional and mostly
     * String, so swapping two of them still compiles and silently stores values in the wrong
     * fields. valorAdicional comes last, although its field is declared before Tipo. It is a boxed
     * Double unboxed into the primitive field: passing 12.5 stores 12.5, and passing null throws
     * NullPointerException.
     */
    public PonteDependentes(int id, int classificacao, String vendaId, String depedente, String parentesco, String parentescoId, String sexo, String estadoCivil, String estadoCivilId, String adicional, String adicionalId, String categoriaId, String categoria, String situacao, String nascimento, String cpf, String identidade, String segundoTitular, String DependenteExtra, String Tipo, String Raca, String Especie, String Cor, String Idade, String Peso, Double valorAdicional) {

        this.id = id;
        this.Classificacao = classificacao;
        this.VendaId = vendaId;
        this.Dependente = depedente;
        this.Parentesco = parentesco;
        this.ParentescoId = parentescoId;
        this.Sexo = sexo;
        this.EstadoCivil = estadoCivil;
        this.EstadoCivilId = estadoCivilId;
        this.Adicional = adicional;
        this.AdicionalId = adicionalId;
        this.CategoriaId = categoriaId;
        this.Categoria = categoria;
        this.Situacao = situacao;
        this.Nascimento = nascimento;
        this.CPF = cpf;
        this.Identidade = identidade;
        this.SegundoTitular = segundoTitular;
        this.DependenteExtra = DependenteExtra;
        this.ValorAdicional = valorAdicional;
        this.Tipo = Tipo;
       this.Raca = Raca;
        this.Especie = Especie;
        this.Cor = Cor;
        this.Idade = Idade;
        this.Peso = Peso;

    }

    /**
     * Leaves every String null, id and Classificacao at 0 and ValorAdicional at 0.0, to be filled
     * through the setters.
     */
    public PonteDependentes() {
    }

    public String getCategoriaId() {
        return CategoriaId;
    }

    public void setCategoriaId(String categoriaId) {
        CategoriaId = categoriaId;
    }

    public String getCategoria() {
        return Categoria;
    }

    public void setCategoria(String categoria) {
        Categoria = categoria;
    }

    public double getValorAdicional() {
        return ValorAdicional;
    }

    public void setValorAdicional(double valorAdicional) {
        ValorAdicional = valorAdicional;
    }

    public String getTipo() {
        return Tipo;
    }

    public void setTipo(String tipo) {
        Tipo = tipo;
    }

    public String getRaca() {
        return Raca;
    }

    public void setRaca(String raca) {
        Raca = raca;
    }

    public String getEspecie() {
        return Especie;
    }

    public void setEspecie(String especie) {
        Especie = especie;
    }

    public String getCor() {
        return Cor;
    }

    public void setCor(String cor) {
        Cor = cor;
    }

    public String getIdade() {
        return Idade;
    }

    public void setIdade(String idade) {
        Idade = idade;
    }

    public String getPeso() {
        return Peso;
    }

    public void setPeso(String peso) {
        Peso = peso;
    }

    public String getDependenteExtra() {
        return DependenteExtra;
    }

    public void setDependenteExtra(String dependenteExtra) {
        DependenteExtra = dependenteExtra;
    }

    public String getCPF() {
        return CPF;
    }

    public void setCPF(String CPF) {
        this.CPF = CPF;
    }

    public String getIdentidade() {
        return Identidade;
    }

    public void setIdentidade(String identidade) {
        Identidade = identidade;
    }

    public String getSegundoTitular() {
        return SegundoTitular;
    }

    public void setSegundoTitular(String segundoTitular) {
        SegundoTitular = segundoTitular;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClassificacao() {
        return Classificacao;
    }

    public void setClassificacao(int classifcacao) {
        Classificacao = classifcacao;
    }

    public String getVendaId() {
        return VendaId;
    }

    public void setVendaId(String vendaId) {
        VendaId = vendaId;
    }

    public String getDependente() {
        return Dependente;
    }

    public void setDependente(String depedente) {
        this.Dependente = depedente;
    }

    public String getParentesco() {
        return Parentesco;
    }

    public void setParentesco(String parentesco) {
        Parentesco = parentesco;
    }

    public String getParentescoId() {
        return ParentescoId;
    }

    public void setParentescoId(String parentescoId) {
        ParentescoId = parentescoId;
    }

    public String getSexo() {
        return Sexo;
    }

    public void setSexo(String sexo) {
        Sexo = sexo;
    }

    public String getEstadoCivil() {
        return EstadoCivil;
    }

    public void setEstadoCivil(String estadoCivil) {
        EstadoCivil = estadoCivil;
    }

    public String getEstadoCivilId() {
        return EstadoCivilId;
    }

    public void setEstadoCivilId(String estadoCivilId) {
        EstadoCivilId = estadoCivilId;
    }

    public String getAdicional() {
        return Adicional;
    }

    public void setAdicional(String adicional) {
        Adicional = adicional;
    }

    public String getSituacao() {
        return Situacao;
    }

    public void setSituacao(String situacao) {
        Situacao = situacao;
    }

    public String getNascimento() {
        return Nascimento;
    }

    public void setNascimento(String nascimento) {
        Nascimento = nascimento;
    }

    public String getAdicionalId() {
        return AdicionalId;
    }

    public void setAdicionalId(String adicionalId) {
        AdicionalId = adicionalId;
    }
}
