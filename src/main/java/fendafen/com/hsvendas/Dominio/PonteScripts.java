/*
 * Holds a named script text and an Automatico marker under a numeric key. Unlike most classes in
 * this package, it does not implement Serializable, so Java object serialization of it throws
 * NotSerializableException.
 */
package fendafen.com.hsvendas.Dominio;

public class PonteScripts {


    private int id;
    private String NomeScript;
    private String Script;
    /**
     * Automatico is a plain String; nothing here restricts or interprets its values, and the
     * script text is stored as given.
     */
    private String Automatico;

    public PonteScripts(int id, String nomeScript, String script,String automatico){
        this.id=id;
        this.NomeScript=nomeScript;
        this.Script=script;
        this.Automatico=automatico;
    }

    public PonteScripts() {
    }

    public String getAutomatico() {
        return Automatico;
    }

    public void setAutomatico(String automatico) {
        Automatico = automatico;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNomeScript() {
        return NomeScript;
    }

    public void setNomeScript(String nomeScript) {
        NomeScript = nomeScript;
    }

    public String getScript() {
        return Script;
    }

    public void setScript(String script) {
        Script = script;
    }
}
