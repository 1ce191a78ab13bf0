/*
 * Describes one photo file linked to a sale, a pre-sale and a seller by id strings, with its file
 * name, its path and several status markers, all held as strings. An object is filled by the
 * eleven-argument constructor or by setters after the empty one, and read through the getters.
 * Nothing here validates or interprets the marker values.
 */
package fendafen.com.hsvendas.Dominio;

import java.io.Serializable;

public class PonteFotos implements Serializable {


    private int id;
    private String VendaId;
    private String PreVendaId;
    private String VendedorId;
    /**
     * Arquivo and CaminhoArquivo are kept separately and never combined here, so a caller that
     * changes one has to update the other itself.
     */
    private String Arquivo;
    private String CaminhoArquivo;
    /**
     * StatusEnvio, TipoFoto, Principal, Exclusao and Obrigatoria are plain strings with no allowed
     * values defined in this class, so any test of their contents lives in the callers.
     */
    private String StatusEnvio;
    private String TipoFoto;
    private String Principal;
    private String Exclusao;
    private String Obrigatoria;


    /**
     * Copies the eleven arguments in order with no checks. Every one but id is a String, so
     * arguments passed in swapped positions still compile and land in the wrong fields.
     */
    public PonteFotos(int id, String vendaId, String preVendaId, String vendedorId, String arquivo, String caminhoArquivo, String statusEnvio, String tipoFoto, String principal, String exclusao, String Obrigatoria) {
        this.id = id;
        this.VendaId = vendaId;
        this.PreVendaId = preVendaId;
        this.VendedorId = vendedorId;
        this.Arquivo = arquivo;
        this.CaminhoArquivo = caminhoArquivo;
        this.StatusEnvio = statusEnvio;
        this.TipoFoto = tipoFoto;
        this.Principal = principal;
        this.Exclusao = exclusao;
        this.Obrigatoria = Obrigatoria;
    }

    /**
     * Leaves id at 0 and every String null.
     */
    public PonteFotos() {
    }

    public String getObrigatoria() {
        return Obrigatoria;
    }

    public void setObrigatoria(String obrigatoria) {
        Obrigatoria = obrigatoria;
    }

    public String getExclusao() {
        return Exclusao;
    }

    public void setExclusao(String exclusao) {
        Exclusao = exclusao;
    }

    public String getCaminhoArquivo() {
        return CaminhoArquivo;
    }

    public void setCaminhoArquivo(String caminhoArquivo) {
        CaminhoArquivo = caminhoArquivo;
    }

    public String getPrincipal() {
        return Principal;
    }

    public void setPrincipal(String principal) {
        Principal = principal;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVendaId() {
        return VendaId;
    }

    public void setVendaId(String vendaId) {
        VendaId = vendaId;
    }

    public String getPreVendaId() {
        return PreVendaId;
    }

    public void setPreVendaId(String preVendaId) {
        PreVendaId = preVendaId;
    }

    public String getVendedorId() {
        return VendedorId;
    }

    public void setVendedorId(String vendedorId) {
        VendedorId = vendedorId;
    }

    public String getArquivo() {
        return Arquivo;
    }

    public void setArquivo(String arquivo) {
        Arquivo = arquivo;
    }

    public String getStatusEnvio() {
        return StatusEnvio;
    }

    public void setStatusEnvio(String statusEnvio) {
        StatusEnvio = statusEnvio;
    }

    public String getTipoFoto() {
        return TipoFoto;
    }

    public void setTipoFoto(String tipoFoto) {
        TipoFoto = tipoFoto;
    }
}
