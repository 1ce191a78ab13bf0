/*
 * Serializable holder for an int id, CategoriaId and Categoria strings, and a boxed Double, each
 * with a getter and setter that store values unchanged.
 */
package fendafen.com.hsvendas.Dominio;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing fields alters the computed one.
 */
@SuppressWarnings("serial")
public class PonteCategoriaDep implements Serializable {

    private int id;
    private String CategoriaId;
    private String Categoria;
    /**
     * Valor is boxed and null until set, so unboxing it early throws NullPointerException; no
     * range is enforced.
     */
    private Double Valor;

    public PonteCategoriaDep(int id, String categoriaId, String categoria, Double valor) {
    }

    public PonteCategoriaDep() {
        id = id;
        CategoriaId = CategoriaId;
        Categoria = Categoria;
        Valor = Valor;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public Double getValor() {
        return Valor;
    }

    public void setValor(Double valor) {
        Valor = valor;
    }
}
