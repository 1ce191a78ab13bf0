/*
 * Holds a reason text together with a Local string and a Chama value under a numeric key, readable
 * and writable through getters and setters.
 */
package fendafen.com.hsvendas.Dominio;

import java.io.Serializable;

public class PonteMotivos implements Serializable {
    private int id;
    private String Local;
    private String Motivo;
    private String Chama;

    /**
     * Chama arrives as an int but is stored as its decimal text, so 3 becomes "3". setChama, in
     * contrast, takes a String unchanged, so code comparing against an int has to parse getChama
     * first.
     */
    public PonteMotivos(int id,String Local,String Motivo,int Chama){
        this.id=id;
        this.Local=Local;
        this.Motivo=Motivo;
        this.Chama=String.valueOf(Chama);
    }

    /**
     * Leaves Chama null rather than "0", since no int conversion happens on this path.
     */
    public PonteMotivos() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLocal() {
        return Local;
    }

    public void setLocal(String local) {
        Local = local;
    }

    public String getMotivo() {
        return Motivo;
    }

    public void setMotivo(String motivo) {
        Motivo = motivo;
    }

    public String getChama() {
        return Chama;
    }

    public void setChama(String chama) {
        Chama = chama;
    }
}
