/*
 * Carries one tutorial entry as a plain mutable bean: a numeric id, a view count and four text
 * fields, each read and written through its own getter and setter with no checks or conversion.
 * The int fields read 0 and the String fields read null until their setters are called.
 */
package fendafen.com.hsvendas.Dominio;

public class PonteTutoriais {

    private int id;
    /**
     * View count as a plain int; the setter stores any value, including a negative one, and
     * nothing here increments it.
     */
    private int Visualizacoes;
    private String Aplicativo;
    private String Setor;
    private String Descricao;
    private String Link;


    public PonteTutoriais(int Id, int Visualizacoes, String Aplicativo, String Setor, String Descricao, String Link) {
    }

    public PonteTutoriais() {
        this.id = id;
        this.Visualizacoes = Visualizacoes;
        this.Aplicativo = Aplicativo;
        this.Setor = Setor;
        this.Descricao = Descricao;
        this.Link = Link;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVisualizacoes() {
        return Visualizacoes;
    }

    public void setVisualizacoes(int visualizacoes) {
        Visualizacoes = visualizacoes;
    }

    public String getAplicativo() {
        return Aplicativo;
    }

    public void setAplicativo(String aplicativo) {
        Aplicativo = aplicativo;
    }

    public String getSetor() {
        return Setor;
    }

    public void setSetor(String setor) {
        Setor = setor;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        Descricao = descricao;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }
}
