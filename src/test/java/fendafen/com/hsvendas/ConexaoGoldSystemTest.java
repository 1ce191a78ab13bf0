/*
 * Drives the Conexao_Cargadedados_GoldSystem screen end to end under Robolectric, against live
 * databases reached through Ambiente: seller login, the data load into the app's SQLite database,
 * the upload of pending sales, and the verimagem image copy. Each test deletes any rows left by an
 * earlier run before seeding its own, all keyed 8801 except the image under 73360, so reruns start
 * from the same data. The entrar helper is the shared path: it types code and CPF, presses login
 * and returns once a toast exists. Assertions then read the screen's items list, the preferences
 * from Ambiente.prefs(), and the local tables through local() and valor().
 */
package fendafen.com.hsvendas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;

import javax.imageio.ImageIO;

import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.Item;

/** GoldSystem path: seller login, data load into SQLite, upload to MySQL and verimagem. Ids 8801.. */
@RunWith(RobolectricTestRunner.class)
public class ConexaoGoldSystemTest {

    /**
     * Context returned by Ambiente.iniciar() in iniciar. local() opens the app database on it, and
     * the GPS test takes its LocationManager from it.
     */
    private Context contexto;

    @Before
    public void iniciar() throws Exception {
        // Runs before each test, so every test reseeds the seller that all of its logins use.
        contexto = Ambiente.iniciar();
        try (Connection gs = Ambiente.goldSystem()) {
            // Deleting before inserting keeps seller 8801 a single row across reruns. The CPF
            // stored here is the password entrar must be given for code 8801.
            Ambiente.sql(gs, "DELETE FROM Vendedores WHERE Codigo = 8801",
                    "INSERT INTO Vendedores (Codigo, CPF, Nome, Telefone, Endereco) VALUES (8801, '88010020095', 'VENDEDOR GS 8801', '6299990000', 'RUA GS')");
        }
    }

    /** Logs in through the screen as the seller types it; waits for the toast the result shows. */
    private Conexao_Cargadedados_GoldSystem entrar(String codigo, String cpf) throws Exception {
        // setup() takes the activity through creation to resumed, so its views exist before the
        // fields are filled.
        Conexao_Cargadedados_GoldSystem tela = Robolectric.buildActivity(Conexao_Cargadedados_GoldSystem.class).setup().get();
        ((EditText) tela.findViewById(R.id.edtUsuario)).setText(codigo);
        ((EditText) tela.findViewById(R.id.edtSenha)).setText(cpf);
        tela.findViewById(R.id.btoLogin).performClick();
        // Both a refused and an accepted login are expected to show a toast, so this wait serves
        // either outcome. A caller that wants the next login's own toast must call
        // ShadowToast.reset() first.
        Ambiente.esperar(() -> ShadowToast.getTextOfLatestToast() != null);
        return tela;
    }

    private SQLiteDatabase local() {
        // Builds a new helper on each call. Tests keep the returned database and read it after the
        // screen has written through its own connection.
        return new BancodeDados(contexto).getWritableDatabase();
    }

    private static String valor(SQLiteDatabase db, String consulta) {
        try (Cursor c = db.rawQuery(consulta, null)) {
            // Returns the first column of the first row as text, or null when the query yields no
            // rows. Counts therefore compare as strings such as "0".
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void loginPorCodigoECpfERecusaOutroCpf() throws Exception {
        // Right code with another CPF: the login must be refused, llDados must stay hidden, and no
        // seller id may be stored.
        Conexao_Cargadedados_GoldSystem recusada = entrar("8801", "88010030058");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Usuário ou senha inválido"));
        assertEquals(View.GONE, recusada.findViewById(R.id.llDados).getVisibility());
        assertNull(Ambiente.prefs().getString("VendedorId", null));

        // Clearing the last toast makes entrar wait for the second login's own toast instead of
        // returning on the refusal shown above.
        ShadowToast.reset();
        Conexao_Cargadedados_GoldSystem tela = entrar("8801", "88010020095");
        assertEquals(View.VISIBLE, tela.findViewById(R.id.llDados).getVisibility());
        // A successful login stores the seller code and name from the row seeded in iniciar, plus
        // the AppRegistrado flag.
        assertEquals("8801", Ambiente.prefs().getString("VendedorId", null));
        assertEquals("VENDEDOR GS 8801", Ambiente.prefs().getString("Vendedor", null));
        assertTrue(Ambiente.prefs().getBoolean("AppRegistrado", false));
    }

    @Test
    public void cargaDeDadosEnchePrimeiroGoldSystemDepoisMySqlEDevolveOk() throws Exception {
        // Seeds one row per source table, all keyed 8801. SubGrupos 8802 has its last column set
        // to 'N' and must not reach the local planos table.
        try (Connection gs = Ambiente.goldSystem()) {
            Ambiente.sql(gs,
                    "DELETE FROM Cidades WHERE Codigo = 8801", "DELETE FROM Associados WHERE Inscricao = 8801",
                    "DELETE FROM Areas WHERE Codigo = 8801", "DELETE FROM Filiais WHERE Codigo = 8801",
                    "DELETE FROM SubGrupos WHERE SubGrupo IN (8801, 8802)", "DELETE FROM EstadoCivil WHERE Codigo = 8801",
                    "DELETE FROM Parentesco WHERE Grau = 8801", "DELETE FROM Categorias WHERE Categoria = 8801",
                    "DELETE FROM TipoCobranca WHERE TipCobCodigo = 8801", "DELETE FROM Familia WHERE Familia = 8801",
                    "DELETE FROM Cobradores WHERE Codigo = 8801", "DELETE FROM TiposVenda WHERE TipoVenda = 8801",
                    "INSERT INTO Cidades VALUES (8801, 'CIDADE GS 8801', 'GO')",
                    "INSERT INTO Associados (Inscricao, Cidade, Bairro) VALUES (8801, 8801, 'BAIRRO GS 8801')",
                    "INSERT INTO Areas VALUES (8801, 'AREA GS 8801', 8801)",
                    "INSERT INTO Filiais VALUES (8801, 'FILIAL GS 8801', '00.000.000/0001-00', '6233330000', 'RUA F', 'CENTRO', 'CIDADE GS 8801')",
                    "INSERT INTO SubGrupos VALUES (8801, 'PLANO GS 8801', 45.50, 90, 50, 'BENEFICIOS GS', 'S')",
                    "INSERT INTO SubGrupos VALUES (8802, 'PLANO GS INATIVO', 10, 0, 0, '', 'N')",
                    "INSERT INTO EstadoCivil VALUES (8801, 'CASADO GS')", "INSERT INTO Parentesco VALUES (8801, 'FILHO GS')",
                    "INSERT INTO Categorias VALUES (8801, 'CATEGORIA GS', NULL)", "INSERT INTO TipoCobranca VALUES (8801, 'CARNE GS')",
                    "INSERT INTO Familia VALUES (8801, 'FAMILIA GS')", "INSERT INTO Cobradores VALUES (8801, 'COBRADOR GS')",
                    "INSERT INTO TiposVenda VALUES (8801, 'PORTA A PORTA GS')");
        }
        // The funeraria and planoporparentesco rows come from this MySQL connection, not from
        // Ambiente.goldSystem().
        try (Connection my = Ambiente.mysql()) {
            Ambiente.sql(my, "DELETE FROM tblfunerarias WHERE id = 8801", "DELETE FROM tblplano_parentesco WHERE PlanoId = '8801'",
                    "INSERT INTO tblfunerarias (id, funeraria) VALUES (8801, 'FUNERARIA GS')",
                    "INSERT INTO tblplano_parentesco (PlanoId, ParentescoId, Parentesco, Idade, Tipo, CategoriaId, Valor) "
                            + "VALUES ('8801', '8801', 'FILHO GS', 21, 'DEPENDENTE', '8801', 12.5)");
        }
        // A stale LocalVenda row written before the load. The later count of 0 for 'VELHO' shows
        // that the load clears that table rather than adding to it.
        SQLiteDatabase db = local();
        ContentValues velho = new ContentValues();
        velho.put("LocalVendaId", "VELHO");
        db.insert("LocalVenda", null, velho);

        Conexao_Cargadedados_GoldSystem tela = entrar("8801", "88010020095");
        tela.findViewById(R.id.btoCargaDados).performClick();
        // The test treats 14 listed items as the end of the load. Any change in how many items the
        // load reports must be matched here.
        Ambiente.esperar(() -> tela.items.size() == 14);

        // A title containing "Erro" marks a failed step. The title also serves as the assertion
        // message.
        for (Item item : tela.items) assertFalse(item.getTitle(), item.getTitle().contains("Erro"));
        // Each pair is a local query and the text valor must return for it. Examples: SubGrupos
        // 8801 with 45.50 and 90 becomes 'PLANO GS 8801/45.5/90'; Categorias 8801 with a NULL
        // value becomes Valor 0.0; TiposVenda feeds LocalVenda and TipoCobranca feeds
        // LocalPagamento.
        String[][] esperados = {
                {"SELECT vendedor FROM vendedor WHERE vendedorid = '8801'", "VENDEDOR GS 8801"},
                {"SELECT cidade || '/' || Estado FROM cidades WHERE cidadeid = '8801'", "CIDADE GS 8801/GO"},
                {"SELECT cidade FROM bairros WHERE bairro = 'BAIRRO GS 8801'", "CIDADE GS 8801"},
                {"SELECT area || '/' || CobradorId FROM areas WHERE areaId = '8801'", "AREA GS 8801/8801"},
                {"SELECT Filial FROM filiais WHERE FilialId = '8801'", "FILIAL GS 8801"},
                {"SELECT NomePlano || '/' || ValorPlano || '/' || Carencia FROM planos WHERE planoid = '8801'", "PLANO GS 8801/45.5/90"},
                {"SELECT count(*) FROM planos WHERE planoid = '8802'", "0"},
                {"SELECT estadocivil FROM estadocivil WHERE estadocivilid = '8801'", "CASADO GS"},
                {"SELECT parentesco FROM parentesco WHERE parentescoid = '8801'", "FILHO GS"},
                {"SELECT Categoria || '/' || Valor FROM Categorias WHERE CategoriaId = '8801'", "CATEGORIA GS/0.0"},
                {"SELECT LocalPagamento FROM LocalPagamento WHERE LocalPagamentoId = '8801'", "CARNE GS"},
                {"SELECT Familia FROM Familia WHERE FamiliaId = '8801'", "FAMILIA GS"},
                {"SELECT Cobrador FROM Cobradores WHERE CobradorId = '8801'", "COBRADOR GS"},
                {"SELECT LocalVenda FROM LocalVenda WHERE LocalVendaId = '8801'", "PORTA A PORTA GS"},
                {"SELECT count(*) FROM LocalVenda WHERE LocalVendaId = 'VELHO'", "0"},
                {"SELECT funeraria FROM funeraria WHERE FunerariaId = '8801'", "FUNERARIA GS"},
                {"SELECT CategoriaId || '/' || Valor FROM planoporparentesco WHERE PlanoId = '8801'", "8801/12.5"}};
        // The query doubles as the failure message, so a mismatch names the table and column at
        // fault.
        for (String[] e : esperados) assertEquals(e[0], e[1], valor(db, e[0]));
        // Once the load has run, the screen sets RESULT_OK as its result for the caller.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(tela).getResultCode());
    }

    @Test
    public void enviaDadosSoComGpsLevaVendaDependenteEVisitaAoMySql() throws Exception {
        // Sale id shared by the two local rows and by the MySQL cleanup and checks.
        String venda = "8801-GS-1";
        try (Connection my = Ambiente.mysql()) {
            // Clears remote rows from earlier runs so the single-row lookups below read this run's
            // upload. Visits are cleared by seller because they are looked up by VendedorId.
            Ambiente.sql(my, "DELETE FROM tblvendas_associado WHERE VendaId = ?", new Object[]{venda},
                    "DELETE FROM tblvendas_dependentes WHERE VendaId = ?", new Object[]{venda},
                    "DELETE FROM tblvendas_visitas WHERE VendedorId = '8801'");
        }
        SQLiteDatabase db = local();
        // A sale seeded as 'AGUARDANDO ENVIO' with dd/MM/yyyy dates. The test expects it to read
        // 'ENVIADO' after the send.
        db.execSQL("INSERT INTO vendacadastro (VendaId, VendedorId, DataString, Hora, Titular, DataNascimento, CPF, DataCarencia, "
                + "NumeroCob, QuadraCob, LoteCob, NumeroRes, QuadraRes, LoteRes, StatusEnvio) VALUES (?, '8801', '01/02/2024', '10:00', "
                + "'TITULAR GS', '05/06/1980', '88010030058', '', '12', '', '', '', '', '', 'AGUARDANDO ENVIO')", new Object[]{venda});
        // One dependent of the same sale. Its birth date 02/03/2010 must arrive remotely as
        // 2010-03-02.
        db.execSQL("INSERT INTO dependentes (VendaId, Classificacao, Dependente, Parentesco, Nascimento, StatusEnvio) "
                + "VALUES (?, 1, 'DEPENDENTE GS', 'FILHO', '02/03/2010', 'AGUARDANDO ENVIO')", new Object[]{venda});
        Conexao_Cargadedados_GoldSystem tela = entrar("8801", "88010020095");

        // Sem posição do GPS nada é enviado
        ShadowToast.reset();
        tela.findViewById(R.id.btoEnviarDados).performClick();
        // Without the location permission and a last known fix, the send is refused with a toast
        // asking for GPS.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ative o GPS"));

        // Grants fine location, enables the GPS provider and sets a last known fix at latitude
        // -16.68, which must then appear on the visit row.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) contexto.getSystemService(Context.LOCATION_SERVICE);
        Location posicao = new Location(LocationManager.GPS_PROVIDER);
        posicao.setLatitude(-16.68);
        posicao.setLongitude(-49.25);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, posicao);
        tela.findViewById(R.id.btoEnviarDados).performClick();
        // Eight items mark the end of the send in this test. The first item carries the count of
        // sales sent.
        Ambiente.esperar(() -> tela.items.size() == 8);

        assertEquals("1 Vendas Enviados com Sucesso!!!", tela.items.get(0).getTitle());
        try (Connection my = Ambiente.mysql()) {
            // CONCAT_WS joins the columns with '|'. The seller name comes from the row seeded in
            // iniciar, and dates typed as dd/MM/yyyy arrive as yyyy-MM-dd, e.g. 01/02/2024 becomes
            // 2024-02-01.
            assertEquals("VENDEDOR GS 8801|2024-02-01|TITULAR GS|1980-06-05", Ambiente.valor(my,
                    "SELECT CONCAT_WS('|', Vendedor, Data, Titular, DataNascimento) FROM tblvendas_associado WHERE VendaId = ?", venda));
            assertEquals("DEPENDENTE GS|2010-03-02", Ambiente.valor(my,
                    "SELECT CONCAT_WS('|', Dependente, Nascimento) FROM tblvendas_dependentes WHERE VendaId = ?", venda));
            // The send also records a visit with motive ENVIO DE DADOS and the GPS latitude.
            assertEquals("ENVIO DE DADOS|-16.68", Ambiente.valor(my,
                    "SELECT CONCAT_WS('|', Motivo, Latitude) FROM tblvendas_visitas WHERE VendedorId = '8801'"));
        }
        // After the upload both local rows read ENVIADO. The id can be concatenated into the query
        // because it is a fixed literal.
        assertEquals("ENVIADO", valor(db, "SELECT StatusEnvio FROM vendacadastro WHERE VendaId = '" + venda + "'"));
        assertEquals("ENVIADO", valor(db, "SELECT StatusEnvio FROM dependentes WHERE VendaId = '" + venda + "'"));
    }

    @Test
    public void verimagemLeOBlobDoAssociadoParaAGaleria() throws Exception {
        // Builds a 3x2 PNG in memory. Its size is what the gallery copy is checked against.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", bytes);
        try (Connection gs = Ambiente.goldSystem()) {
            // The blob is stored under Inscricao 73360 with SeqImagem 1, the row this test expects
            // verimagem to read.
            Ambiente.sql(gs, "DELETE FROM Associados_Docs WHERE Inscricao = 73360",
                    "INSERT INTO Associados_Docs (Inscricao, SeqImagem, Imagem) VALUES (73360, 1, ?)", new Object[]{bytes.toByteArray()});
        }
        // The phone's gallery: MediaStore.Images.Media.insertImage writes the picture to the row it inserts
        ByteArrayOutputStream galeria = new ByteArrayOutputStream();
        // Robolectric's content resolver hands this stream to whoever writes the image row with id
        // 1, so the bytes sent to the gallery can be read back here.
        Shadows.shadowOf(contexto.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), galeria);
        Conexao_Cargadedados_GoldSystem tela = entrar("8801", "88010020095");
        // Called directly with a null View, which verimagem must tolerate.
        tela.verimagem(null);
        // Exactly one item is expected whatever the outcome, so its title is what tells success
        // from failure.
        Ambiente.esperar(() -> tela.items.size() == 1);

        assertEquals("", tela.items.get(0).getTitle()); // no error logged
        byte[] gravada = galeria.toByteArray();
        // Decoding the captured bytes proves that a real image was written, and 3x2 matches the
        // PNG seeded above.
        Bitmap imagem = BitmapFactory.decodeByteArray(gravada, 0, gravada.length);
        assertEquals("3x2", imagem.getWidth() + "x" + imagem.getHeight());
    }
}
