/*
 * Holds a regional office's id string, name, CNPJ, phone and address (street, neighbourhood, city)
 * under a numeric key. It is built by the eight-argument constructor or by setters after the empty
 * one. It is Serializable without a declared serialVersionUID, so adding or retyping a field
 * breaks reading back earlier serialized objects.
 */
package fendafen.com.hsvendas.Dominio;

import java.io.Serializable;

public class PonteRegionais implements Serializable {

    private int id;
    private String RegionalId;
    private String Regional;
    /**
     * CNPJ is stored exactly as given, with no format check and no removal of punctuation.
     */
    private String CNPJ;
    private String Telefone;
    private String Endereco;
    private String Bairro;
    private String Cidade;

    /**
     * Copies the arguments in order with no checks; seven are String, so swapped positions compile
     * and store values in the wrong fields.
     */
    public PonteRegionais(int id,String regionalId, String regional,String CNPJ, String telefone,String endereco, String bairro,String cidade){

        this.id=id;
        this.RegionalId=regionalId;
        this.Regional=regional;
        this.CNPJ=CNPJ;
        this.Telefone=telefone;
        this.Endereco=endereco;
        this.Bairro =bairro;
        this.Cidade=cidade;
    }

    /**
     * Leaves id at 0 and every String null.
     */
    public PonteRegionais() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRegionalId() {
        return RegionalId;
    }

    public void setRegionalId(String regionalId) {
        RegionalId = regionalId;
    }

    public String getRegional() {
        return Regional;
    }

    public void setRegional(String regional) {
        Regional = regional;
    }

    public String getCNPJ() {
        return CNPJ;
    }

    public void setCNPJ(String CNPJ) {
        this.CNPJ = CNPJ;
    }

    public String getTelefone() {
        return Telefone;
    }

    public void setTelefone(String telefone) {
        Telefone = telefone;
    }

    public String getEndereco() {
        return Endereco;
    }

    public void setEndereco(String endereco) {
        Endereco = endereco;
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
}
