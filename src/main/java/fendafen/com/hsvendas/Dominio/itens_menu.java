package fendafen.com.hsvendas.Dominio;

/**
 * Um cartão do menu principal: imagem, título e descrição. O título também decide a tela aberta
 * no clique (switch em Menu.AdapterMenu), então deve ser exatamente um dos textos tratados lá.
 */
public class itens_menu {
    private int image;
    private String title;
    private String desc;

    public itens_menu(int image, String title, String desc) {
        this.image = image;
        this.title = title;
        this.desc = desc;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
