/*
 * Holds a funeral home's name and id string under a numeric key. Unlike most classes in this
 * package, it does not implement Serializable, so writing it with Java object serialization throws
 * NotSerializableException.
 */
package fendafen.com.hsvendas.Dominio;

public class PonteFunerarias {
    private int id;
    private String Funeraria;
    private String FunerariaId;

    /**
     * Takes funeraria before funerariaId, the reverse of the id-then-text order used by the
     * similar constructors in this package; both are String, so a swapped call still compiles.
     */
    public PonteFunerarias(int id, String funeraria, String funerariaId) {
        this.id = id;
        this.Funeraria = funeraria;
        this.FunerariaId = funerariaId;
    }

    public PonteFunerarias() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFunerariaId() {
        return FunerariaId;
    }

    public void setFunerariaId(String funerariaId) {
        FunerariaId = funerariaId;
    }

    public String getFuneraria() {
        return Funeraria;
    }

    public void setFuneraria(String funeraria) {
        Funeraria = funeraria;
    }
}
