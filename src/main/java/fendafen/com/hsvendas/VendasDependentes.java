/*
 * Collects one dependant of a sale, either a person or a pet, and writes it to the local SQLite
 * tables dependentes and fotosporvenda. onCreate opens the database, reads preference flags, fills
 * the fields from intent extras and switches to alteration mode when a nonzero dependant id
 * arrives. Three chooser screens return marital status, kinship and category through
 * onActivityResult, and calculaidade turns the typed birth date into whole years used for display
 * and for the plan's age limit. Saving runs VerificaCamposDependente first, then either inserts a
 * row with the next Classificacao plus any required photo rows or updates the existing row;
 * deleting asks first, then removes photo rows and the row.
 */
package fendafen.com.hsvendas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.github.rtoshiro.util.format.SimpleMaskFormatter;
import com.github.rtoshiro.util.format.text.MaskTextWatcher;

import fendafen.com.hsvendas.DataBase.BancodeDados;
import fendafen.com.hsvendas.Dominio.PonteAdicionais;
import fendafen.com.hsvendas.Utilitarios.ValidaCPF;
import fendafen.com.hsvendas.Utilitarios.ValidaData;

import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Fields carry state between callbacks: chooser ids, the mode, Tipo and the computed age are set
 * by onCreate, the choosers and the date checks, and are read later by validation and saving, so
 * they must be current before AdicionarAlterarDependente runs.
 */
public class VendasDependentes extends Activity {

    /**
     * Made visible only in edit mode, because ExcluirDependete deletes by IDDependente and a new
     * dependant has no row yet.
     */
    Button btoExcluir;

    EditText edtDependente, edtDataNascDependente, edtCPF, edtIdentidade, edtIdade, edtParentesco, edtEstadoCivil, edtCategoria, edtValorAdicional;
    EditText edtRaca, edtCor, edtIdadePet, edtPeso;
    Spinner spnSexoDependente, spnAdicionalDependente, spnSexoPet, spnEspecie;

    ToggleButton tbSegundoTitular, tbDependenteExtra, tbTipoDependente;

    /**
     * One of the two data sections is visible at a time, following Tipo; llCategoria is shown only
     * for the GOLDSYSTEM connection type.
     */
    LinearLayout llDadosDependente, llDadosPet, llCategoria;

    /**
     * Opened once in onCreate and shared by every query, insert, update and delete in this class;
     * if opening throws, conn stays null.
     */
    private SQLiteDatabase conn;
    private BancodeDados database;
    private PonteAdicionais ponteAdicionais;
    /**
     * Its ValidaData method returns "ERRO" for a date this screen rejects; abrirCategoria and
     * VerificaCamposDependente test only for that value.
     */
    ValidaData validaData = new ValidaData();

    /**
     * Built by VendasCadastro.filtraAdicionaisPorDependente; the text of the selected item is the
     * key looked up in the adicional table.
     */
    private ArrayAdapter<PonteAdicionais> adpAdicionais;

    /**
     * Today's date as dd/MM/yyyy, fixed when the screen is created; every age on this screen is
     * measured against it.
     */
    String dataatual;

    /**
     * Tipo is "DEPENDENTE" or "PET" and picks both the validation branch and the columns written;
     * the *Id strings are set from extras or chooser results and stored beside their display text;
     * InclusaoAlteracaoDependente becomes "ALTERACAO" only for a nonzero IDDependente, which turns
     * the save into an UPDATE.
     */
    String VendaID, Tipo = "DEPENDENTE", PlanoId, ParentescoDependenteId, EstadoCivilDependenteId, CategoriaDepId, AdicionalDependenteId, InclusaoAlteracaoDependente = "INCLUSAO";
    /**
     * SegundoTitular and DependenteExtra hold "SIM" or "NAO"; they are loaded from extras when
     * editing and reset from the toggles on save. TipodeConexao comes from preferences.
     */
    String SegundoTitular = "NAO", DependenteExtra = "NAO", TipodeConexao;
    /**
     * Preference flags compared with "SIM": the first makes the birth date mandatory for persons,
     * the second adds a required signature photo row for a second titular, the third a required
     * photo row for each new pet.
     */
    String ExigeDataNascimentoDependente = "NAO", ExigeAssinaturaSegundoTitular = "NAO", ExigeFotoPet = "NAO";

    /**
     * 0 means a new dependant; any other value is the id of the dependentes row being edited or
     * deleted.
     */
    Integer IDDependente = 0;
    /**
     * Idade is whole years from calculaidade, refreshed whenever the birth date is evaluated;
     * IdadeMaxima is the plan's limit from extras, and a missing key reads as 0, so then only an
     * age of 0 passes the check in VerificaCamposDependente.
     */
    int Idade = 0, IdadeMaxima = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendas_dependentes);

        btoExcluir = (Button) findViewById(R.id.btoExcluir);

        edtDependente = (EditText) findViewById(R.id.edtDependente);
        edtDataNascDependente = (EditText) findViewById(R.id.edtDataNascDependente);
        edtCPF = (EditText) findViewById(R.id.edtCPF);
        edtIdentidade = (EditText) findViewById(R.id.edtIdentidade);
        edtIdade = (EditText) findViewById(R.id.edtIdade);
        edtParentesco = (EditText) findViewById(R.id.edtParentesco);
        edtEstadoCivil = (EditText) findViewById(R.id.edtEstadoCivil);
        edtCategoria = (EditText) findViewById(R.id.edtCategoria);
        edtValorAdicional = (EditText) findViewById(R.id.edtValorAdicional);

        spnSexoDependente = (Spinner) findViewById(R.id.spnSexoDependente);
        spnAdicionalDependente = (Spinner) findViewById(R.id.spnAdicionalDependente);

        tbSegundoTitular = (ToggleButton) findViewById(R.id.tbSegundoTitular);
        tbDependenteExtra = (ToggleButton) findViewById(R.id.tbDependenteExtra);
        tbTipoDependente = (ToggleButton) findViewById(R.id.tbTipoDependente);

        spnSexoPet = (Spinner) findViewById(R.id.spnSexoPet);
        spnEspecie = (Spinner) findViewById(R.id.spnEspecie);
        edtRaca = (EditText) findViewById(R.id.edtRaca);
        edtCor = (EditText) findViewById(R.id.edtCor);
        edtIdadePet = (EditText) findViewById(R.id.edtIdadePet);
        edtPeso = (EditText) findViewById(R.id.edtPeso);

        llDadosDependente = (LinearLayout) findViewById(R.id.llDadosDependente);
        llDadosPet = (LinearLayout) findViewById(R.id.llDadosPet);
        llCategoria = (LinearLayout) findViewById(R.id.llCategoria);

        // Preferences are read once here; a change made while the screen is open takes effect only
        // when it is created again.
        SharedPreferences dados = PreferenceManager.getDefaultSharedPreferences(this);
        TipodeConexao = dados.getString("TipodeConexao", "");
        ExigeDataNascimentoDependente = dados.getString("ExigeDataNascimentoDependente", "NAO");
        ExigeAssinaturaSegundoTitular = dados.getString("ExigeAssinaturaSegundoTitular", "NAO");
        ExigeFotoPet = dados.getString("ExigeFotoPet", "NAO");

        // With GOLDSYSTEM the category section is shown and VerificaCamposDependente also requires
        // edtCategoria.
        if (TipodeConexao.equals("GOLDSYSTEM")) {
            llCategoria.setVisibility(View.VISIBLE);
        } else {
            llCategoria.setVisibility(View.GONE);
        }

        // On failure the dialog reports the message and conn stays null; nothing retries the
        // connection.
        try {
            database = new BancodeDados(this);
            conn = database.getWritableDatabase();

        } catch (SQLException ex) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setMessage("Falha na Conexao erro: " + ex.getMessage());
            dlg.setNeutralButton("OK", null);
            dlg.show();
        }

        //DATA ATUAL APARELHO
        Calendar c = Calendar.getInstance();
        // The pattern yields only digits and slashes, so the locale does not alter the text;
        // calculaidade parses it back with the same pattern.
        SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        dataatual = dateformat.format(c.getTime());

        // The mask shapes the input as two, two and four characters separated by slashes, matching
        // the dd/MM/yyyy pattern that calculaidade parses.
        SimpleMaskFormatter smfDataNasc = new SimpleMaskFormatter("NN/NN/NNNN");
        MaskTextWatcher mtwDataNasc = new MaskTextWatcher(edtDataNascDependente, smfDataNasc);
        edtDataNascDependente.addTextChangedListener(mtwDataNasc);

        // ValidaCPF.isCPF in VerificaCamposDependente receives this masked text, dots and dash
        // included.
        SimpleMaskFormatter smfCPF = new SimpleMaskFormatter("NNN.NNN.NNN-NN");
        MaskTextWatcher cpfTextWatcher = new MaskTextWatcher(edtCPF, smfCPF);
        edtCPF.addTextChangedListener(cpfTextWatcher);

        // The listener is attached before the saved selection is restored below, so the restored
        // item also reaches it and AdicionalDependenteId follows what the spinner shows.
        adpAdicionais = VendasCadastro.filtraAdicionaisPorDependente(this);
        spnAdicionalDependente.setAdapter(adpAdicionais);
        spnAdicionalDependente.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Concatenating with "" turns a null selection into the text "null" instead of
                // throwing.
                String Ads = spnAdicionalDependente.getSelectedItem() + "",
                        Sql = "SELECT * FROM adicional WHERE Adicional=?";
                Cursor c = conn.rawQuery(Sql, new String[]{Ads});

                // Column 1 of the matched row is kept as the id; when no row matches,
                // AdicionalDependenteId keeps its previous value, possibly null, and that is what
                // the save writes to AdicionalId.
                if (c.moveToFirst()) {
                    AdicionalDependenteId = c.getString(1);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Each extra is copied into a field or view; IDDependente defaults to 0 when its key is
        // absent, which keeps the screen in inclusion mode.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            VendaID = extras.getString("Chave_VendaId");
            Tipo = extras.getString("Chave_Tipo");
            PlanoId = extras.getString("Chave_PlanoId");
            ParentescoDependenteId = extras.getString("Chave_ParentescoId");
            EstadoCivilDependenteId = extras.getString("Chave_EstadoCivilId");
            CategoriaDepId = extras.getString("Chave_CategoriaId");
            IdadeMaxima = extras.getInt("Chave_IdadeMaxima");
            IDDependente = extras.getInt("Chave_IDDependente", 0);
            edtDependente.setText(extras.getString("Chave_Dependente"));
            edtCPF.setText(extras.getString("Chave_CPF"));
            edtIdentidade.setText(extras.getString("Chave_Identidade"));
            edtDataNascDependente.setText(extras.getString("Chave_DataNascimento"));
            edtParentesco.setText(extras.getString("Chave_Parentesco"));
            edtEstadoCivil.setText(extras.getString("Chave_EstadoCivil"));
            edtCategoria.setText(extras.getString("Chave_Categoria"));
            // getDouble yields 0.0 for a missing key, so the field shows "0.0" rather than staying
            // empty.
            edtValorAdicional.setText("" + extras.getDouble("Chave_ValorAdicional"));
            // getSpinnerIndex falls back to position 0 when the stored text matches no item, so an
            // unknown value shows the first entry.
            spnSexoDependente.setSelection(getSpinnerIndex(spnSexoDependente, extras.getString("Chave_Sexo")));
            spnAdicionalDependente.setSelection(getSpinnerIndex(spnAdicionalDependente, extras.getString("Chave_AdicionalDependente")));

            System.out.println("Retorno Ids " + ParentescoDependenteId + "-" + EstadoCivilDependenteId + "-" + CategoriaDepId);

            // A pet reuses the Chave_Sexo and Chave_Idade keys for its own spinner and age field;
            // the toggle is unchecked so it agrees with Tipo, since AtivarDesativarTipoDependete
            // reads checked as DEPENDENTE.
            if (Tipo.equals("PET")) {
                spnSexoPet.setSelection(getSpinnerIndex(spnSexoPet, extras.getString("Chave_Sexo")));
                edtRaca.setText(extras.getString("Chave_Raca"));
                spnEspecie.setSelection(getSpinnerIndex(spnEspecie, extras.getString("Chave_Especie")));
                edtCor.setText(extras.getString("Chave_Cor"));
                edtIdadePet.setText(extras.getString("Chave_Idade"));
                edtPeso.setText(extras.getString("Chave_Peso"));

                llDadosDependente.setVisibility(View.GONE);
                llDadosPet.setVisibility(View.VISIBLE);
                tbTipoDependente.setChecked(false);
            }

            // The age is recomputed from the birth date; calculaidade runs twice, once for the
            // display text with " ANO(s)" and once for the number kept in Idade. A date that does
            // not parse leaves both unchanged.
            if (!edtDataNascDependente.getText().toString().trim().equalsIgnoreCase("")) {
                try {
                    edtIdade.setText(calculaidade(edtDataNascDependente.getText().toString() + "", dataatual) + " ANO(s)");
                    Idade = Integer.parseInt(calculaidade(edtDataNascDependente.getText().toString() + "", dataatual));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }

        // A nonzero id can only have come from the extras, so extras is not null here. A toggle is
        // checked only for the exact value "SIM"; otherwise it keeps its layout state.
        if (IDDependente != 0) {
            InclusaoAlteracaoDependente = "ALTERACAO";

            SegundoTitular = extras.getString("Chave_SegundoTitular");
            DependenteExtra = extras.getString("Chave_DependenteExtra");

            if (SegundoTitular.equals("SIM")) {
                tbSegundoTitular.setChecked(true);
            }

            if (DependenteExtra.equals("SIM")) {
                tbDependenteExtra.setChecked(true);
            }

            btoExcluir.setVisibility(View.VISIBLE);
        }

        // When the field loses focus, the age is recalculated from the typed date.
        edtDataNascDependente.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Typing alone never updates edtIdade; an empty field on blur leaves the previous text
            // and Idade in place.
            public void onFocusChange(View view, boolean hasFocus) {
                // A ParseException from a partly typed date is only printed; any other exception
                // is shown as a toast.
                try {
                    if (!hasFocus) {
                        if (edtDataNascDependente.getText().toString().trim().equalsIgnoreCase("")) {

                        } else {
                            try {
                                edtIdade.setText(calculaidade(edtDataNascDependente.getText().toString() + "", dataatual) + " ANO(s)");
                                Idade = Integer.parseInt(calculaidade(edtDataNascDependente.getText().toString() + "", dataatual));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Each request code pairs with one startActivityForResult call in this class: 16 from
     * abrirEstadoCivil, 17 from abrirParentesco, 18 from abrirCategoria. A result other than
     * RESULT_OK leaves the fields as they were; each branch stores the chosen id beside the text
     * shown.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 16) {
                if (resultCode == Activity.RESULT_OK) {
                    System.out.println("Retorno Estado Civil " + data.getStringExtra("Chave_EstadoCivil"));
                    EstadoCivilDependenteId = data.getStringExtra("Chave_EstadoCivilId");
                    edtEstadoCivil.setText(data.getStringExtra("Chave_EstadoCivil"));
                }
            }
            if (requestCode == 17) {
                if (resultCode == Activity.RESULT_OK) {
                    System.out.println("Retorno LocalPagamento " + data.getStringExtra("Chave_ParentescoId"));
                    ParentescoDependenteId = data.getStringExtra("Chave_ParentescoId");
                    edtParentesco.setText(data.getStringExtra("Chave_Parentesco"));
                }
            }
            if (requestCode == 18) {
                if (resultCode == Activity.RESULT_OK) {
                    System.out.println("Retorno Categoria " + data.getStringExtra("Chave_CategoriaValor"));
                    CategoriaDepId = data.getStringExtra("Chave_CategoriaId");
                    edtCategoria.setText(data.getStringExtra("Chave_Categoria"));
                    // A chosen category always rewrites the additional value, to "0.0" when the
                    // chooser sends no Chave_CategoriaValor.
                    edtValorAdicional.setText(data.getDoubleExtra("Chave_CategoriaValor", 0.0) + "");
                }
            }

        } catch (Exception ex) {
            // Any failure while reading a result is logged and shown in a dialog while the screen
            // stays open.
            System.out.println("Erro Retorno " + ex.getMessage());
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setMessage("Erro " + ex.getMessage());
            dlg.setNeutralButton("OK", null);
            dlg.show();
        }
    }

    /**
     * Checked means a person, unchecked a pet. Parentesco is forced to "PET" for pets so the saved
     * row has a value; switching back clears it, so a kinship must be chosen again through
     * abrirParentesco before validation passes.
     */
    public void AtivarDesativarTipoDependete(View view) {

        if (tbTipoDependente.isChecked()) {
            Tipo = "DEPENDENTE";
            llDadosDependente.setVisibility(View.VISIBLE);
            llDadosPet.setVisibility(View.GONE);
            edtParentesco.setText("");
        } else {
            llDadosDependente.setVisibility(View.GONE);
            llDadosPet.setVisibility(View.VISIBLE);
            Tipo = "PET";
            edtParentesco.setText("PET");
        }

    }

    /**
     * The choice comes back under request code 17 and sets ParentescoDependenteId and
     * edtParentesco.
     */
    public void abrirParentesco(View view) {

        Intent it = new Intent(this, VendasSelecionarParentesco.class);
        startActivityForResult(it, 17);

    }

    /**
     * The choice comes back under request code 16 and sets EstadoCivilDependenteId and
     * edtEstadoCivil.
     */
    public void abrirEstadoCivil(View view) {

        Intent it = new Intent(this, VendasSelecionarEstadoCivil.class);
        startActivityForResult(it, 16);

    }

    /**
     * Opens the category chooser only when, in this order, the birth date passes ValidaData, a
     * kinship is set and an age is shown; the first failing step marks its field and stops. The
     * chooser receives the sale, plan, kinship text and Idade, and its choice comes back under
     * request code 18.
     */
    public void abrirCategoria(View view) {

        String situacaodata = validaData.ValidaData(edtDataNascDependente.getText().toString());

        if (situacaodata.equals("ERRO")) {

            edtDataNascDependente.setError("A Data de Nascimento não e válida");
            edtDataNascDependente.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            edtDataNascDependente.requestFocus();

        } else {

            edtDataNascDependente.setBackgroundResource(R.drawable.borda_edittext);
            edtDataNascDependente.setError(null);

            if (edtParentesco.getText().toString().isEmpty()) {
                edtParentesco.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            } else {
                edtParentesco.setBackgroundResource(R.drawable.borda_edittext);

                // Recomputing here makes Idade match the date now typed; with an empty date,
                // edtIdade keeps whatever it held and that decides the next check.
                if (!edtDataNascDependente.getText().toString().trim().equalsIgnoreCase("")) {
                    try {
                        edtIdade.setText(calculaidade(edtDataNascDependente.getText().toString() + "", dataatual) + " ANO(s)");
                        Idade = Integer.parseInt(calculaidade(edtDataNascDependente.getText().toString() + "", dataatual));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                if (edtIdade.getText().toString().isEmpty()) {
                    edtIdade.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                } else {
                    edtIdade.setBackgroundResource(R.drawable.borda_edittext);

                    Intent it = new Intent(this, VendasSelecionarCategoriaDep.class);
                    Bundle parametros = new Bundle();

                    parametros.putString("Chave_VendaId", VendaID);
                    parametros.putString("Chave_PlanoId", PlanoId);
                    parametros.putString("Chave_Parentesco", edtParentesco.getText().toString());
                    parametros.putInt("Chave_Idade", Idade);

                    it.putExtras(parametros);
                    startActivityForResult(it, 18);
                }
            }

        }

    }

    /**
     * Returns "LIBERADO" when the dependant may be saved and "PENDENTE" otherwise, painting each
     * checked field red when missing or invalid, orange when optional and empty, normal otherwise.
     * The duplicate check sets the starting value; every later failure sets "PENDENTE" and nothing
     * sets "LIBERADO" again, so one failure decides the result while the remaining fields are
     * still painted.
     */
    public String VerificaCamposDependente() {
        String Vazio = "PENDENTE";

        // The name is compared as AdicionarAlterarDependente stores it (upper-cased, spaces
        // collapsed, no dots, accents or apostrophes), within the current sale only.
        String SqlDependentes = "SELECT Dependente FROM dependentes WHERE Dependente = ? and VendaId=?";
        Cursor CursorDependentes = conn.rawQuery(SqlDependentes,
                new String[]{Normalizer.normalize(edtDependente.getText().toString().toUpperCase().trim().replaceAll("\\s+", " ").replace(".", ""), Normalizer.Form.NFKD)
                        .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").replaceAll("'", ""), String.valueOf(VendaID)});

        // In alteration mode the duplicate check is skipped, so an edited row matching its own
        // stored name does not block the save. Example: adding " joão  d'ávila. " when "JOAO
        // DAVILA" already exists on the sale shows the toast and keeps "PENDENTE".
        if (InclusaoAlteracaoDependente.equals("INCLUSAO") && CursorDependentes.getCount() > 0) {
            Toast.makeText(this, "ATENÇÃO já existe um dependente com este nome na venda !", Toast.LENGTH_LONG).show();
        } else {
            Vazio = "LIBERADO";
        }

        if (edtDependente.getText().toString().isEmpty()) {
            edtDependente.setBackgroundResource(R.drawable.borda_edittext_vermelha);
            Vazio = "PENDENTE";
        } else {
            edtDependente.setBackgroundResource(R.drawable.borda_edittext);
        }

        // An empty additional value is written back as "0.0" so the save always stores a numeric
        // text; this does not count as a failure.
        if (edtValorAdicional.getText().toString().isEmpty()) {
            edtValorAdicional.setText("0.0");
        }

        // Persons and pets are checked on different fields; Tipo decides, so it must match the
        // visible section.
        if (Tipo.equals("DEPENDENTE")) {
            if (edtParentesco.getText().toString().isEmpty()) {
                edtParentesco.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                Vazio = "PENDENTE";
            } else {
                edtParentesco.setBackgroundResource(R.drawable.borda_edittext);
            }

            if (edtEstadoCivil.getText().toString().isEmpty()) {
                edtEstadoCivil.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                Vazio = "PENDENTE";
            } else {
                edtEstadoCivil.setBackgroundResource(R.drawable.borda_edittext);
            }

            if (TipodeConexao.equals("GOLDSYSTEM")) {

                if (edtCategoria.getText().toString().isEmpty()) {
                    edtCategoria.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                    Vazio = "PENDENTE";
                } else {
                    edtCategoria.setBackgroundResource(R.drawable.borda_edittext);
                }
            }

            // A spinner fails while it shows the literal "SELECIONE" entry.
            if (spnSexoDependente.getSelectedItem().toString().equals("SELECIONE")) {
                spnSexoDependente.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                Vazio = "PENDENTE";
            } else {
                spnSexoDependente.setBackgroundResource(R.drawable.borda_edittext);
            }

            // Birth date and CPF are optional at this point: empty only draws an orange border.
            // Later steps can still require them.
            if (edtDataNascDependente.getText().toString().isEmpty()) {
                edtDataNascDependente.setBackgroundResource(R.drawable.borda_edittext_laranja);
            } else {
                edtDataNascDependente.setBackgroundResource(R.drawable.borda_edittext);
            }

            if (edtCPF.getText().toString().isEmpty()) {
                edtCPF.setBackgroundResource(R.drawable.borda_edittext_laranja);
            } else {
                edtCPF.setBackgroundResource(R.drawable.borda_edittext);

                // Only a CPF that was typed is checked; a failing one also takes focus.
                if (!ValidaCPF.isCPF(edtCPF.getText().toString())) {
                    edtCPF.setError("O CPF não está correto");
                    edtCPF.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                    edtCPF.requestFocus();
                    Vazio = "PENDENTE";
                } else {
                    edtCPF.setBackgroundResource(R.drawable.borda_edittext);
                    edtCPF.setError(null);
                }

            }

            // ValidaData is evaluated even for an empty date, but its result is used only when the
            // field has text.
            String situacaodata = validaData.ValidaData(edtDataNascDependente.getText().toString());

            if (!edtDataNascDependente.getText().toString().isEmpty()) {

                if (situacaodata.equals("ERRO")) {

                    edtDataNascDependente.setError("A Data de Nascimento não e válida");
                    edtDataNascDependente.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                    edtDataNascDependente.requestFocus();
                    Vazio = "PENDENTE";

                } else {
                    edtDataNascDependente.setBackgroundResource(R.drawable.borda_edittext);
                    edtDataNascDependente.setError(null);
                    //validar idade do dependente
                    try {
                        Idade = Integer.parseInt(calculaidade(edtDataNascDependente.getText().toString() + "", dataatual));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The limit is inclusive: with IdadeMaxima 21, an age of 21 passes and 22
                    // fails. If the date did not parse, Idade keeps its previous value.
                    if (Idade <= IdadeMaxima) {
                        edtIdade.setBackgroundResource(R.drawable.borda_edittext);
                        edtIdade.setError(null);
                    } else {
                        System.out.println("Resultado Idade e maxima" + Idade+" -  "+IdadeMaxima);
                        edtIdade.setError("A Idade do dependente não e permitida para o plano");
                        edtIdade.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                        edtIdade.requestFocus();
                        Vazio = "PENDENTE";
                    }

                }
            }


            // A second titular needs CPF, identity and birth date; these red borders replace the
            // orange ones set above for the same empty fields.
            if (tbSegundoTitular.isChecked()) {

                if (edtCPF.getText().toString().isEmpty()) {
                    edtCPF.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                    Vazio = "PENDENTE";
                } else {
                    edtCPF.setBackgroundResource(R.drawable.borda_edittext);
                }

                if (edtIdentidade.getText().toString().isEmpty()) {
                    edtIdentidade.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                    Vazio = "PENDENTE";
                } else {
                    edtIdentidade.setBackgroundResource(R.drawable.borda_edittext);
                }

                if (edtDataNascDependente.getText().toString().isEmpty()) {
                    edtDataNascDependente.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                    Vazio = "PENDENTE";
                } else {
                    edtDataNascDependente.setBackgroundResource(R.drawable.borda_edittext);
                }

            }

            // The early return gives the same "PENDENTE" the end would, since every person check
            // has already run.
            if (ExigeDataNascimentoDependente.equals("SIM")) {
                if (edtDataNascDependente.getText().toString().isEmpty()) {
                    edtDataNascDependente.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                    Vazio = "PENDENTE";
                    return Vazio;
                } else {
                    edtDataNascDependente.setBackgroundResource(R.drawable.borda_edittext);
                }
            }

        } else {
            // Pet branch: every pet field is required, both spinners must move off "SELECIONE",
            // and no date, CPF or age-limit check applies.
            if (spnSexoPet.getSelectedItem().toString().equals("SELECIONE")) {
                spnSexoPet.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                Vazio = "PENDENTE";
            } else {
                spnSexoPet.setBackgroundResource(R.drawable.borda_edittext);
            }

            if (spnEspecie.getSelectedItem().toString().equals("SELECIONE")) {
                spnEspecie.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                Vazio = "PENDENTE";
            } else {
                spnEspecie.setBackgroundResource(R.drawable.borda_edittext);
            }

            if (edtRaca.getText().toString().isEmpty()) {
                edtRaca.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                Vazio = "PENDENTE";
            } else {
                edtRaca.setBackgroundResource(R.drawable.borda_edittext);
            }

            if (edtCor.getText().toString().isEmpty()) {
                edtCor.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                Vazio = "PENDENTE";
            } else {
                edtCor.setBackgroundResource(R.drawable.borda_edittext);
            }

            if (edtIdadePet.getText().toString().isEmpty()) {
                edtIdadePet.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                Vazio = "PENDENTE";
            } else {
                edtIdadePet.setBackgroundResource(R.drawable.borda_edittext);
            }

            if (edtPeso.getText().toString().isEmpty()) {
                edtPeso.setBackgroundResource(R.drawable.borda_edittext_vermelha);
                Vazio = "PENDENTE";
            } else {
                edtPeso.setBackgroundResource(R.drawable.borda_edittext);
            }
        }

        return Vazio;
    }

    /**
     * Returns the first position whose item text equals item ignoring case, or 0 when none does; a
     * null item matches nothing, because equalsIgnoreCase(null) is false, and also gives 0.
     */
    private int getSpinnerIndex(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(item)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Validates, copies the toggles into SegundoTitular and DependenteExtra, normalizes the name,
     * then inserts or updates by mode. A failing insertOrThrow or execSQL throws out of this
     * method before finish, leaving the screen open.
     */
    public void AdicionarAlterarDependente(View view) {
        String Veridica = VerificaCamposDependente();
        // Classification used when the sale has no dependants yet.
        int classee = 1;

        if (Veridica.equals("PENDENTE")) {
            Toast.makeText(this, "Dependente faltando dados !!!", Toast.LENGTH_LONG).show();

        } else {

            if (tbSegundoTitular.isChecked()) {
                SegundoTitular = "SIM";
            } else {
                SegundoTitular = "NAO";
            }

            if (tbDependenteExtra.isChecked()) {
                DependenteExtra = "SIM";
            } else {
                DependenteExtra = "NAO";
            }

            // Upper-cases, trims, collapses whitespace and drops dots, then decomposes so the
            // accent marks can be stripped below; apostrophes are removed when the value is bound.
            // " joão  d'ávila. " ends as "JOAO DAVILA", the form VerificaCamposDependente searches
            // for.
            String dep = String.valueOf(edtDependente.getText().toString().toUpperCase()), Nomereplace = dep.trim().replaceAll("\\s+", " ").replace(".", ""),
                    Jaretira = Normalizer.normalize(new StringBuilder(Nomereplace), Normalizer.Form.NFKD);

            Nomereplace = Jaretira.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");

            if (InclusaoAlteracaoDependente.equals("INCLUSAO")) {

                // The next Classificacao is the sale's maximum plus one: existing 1, 2 and 3 give
                // 4. A sale without dependants yields no group, moveToFirst fails and classee
                // stays 1.
                String sqlclasse = "SELECT Max(Classificacao) AS MáxDeClassificacao, VendaId  FROM dependentes GROUP BY VendaId HAVING VendaId=?";
                Cursor Cursorclasse = conn.rawQuery(sqlclasse, new String[]{String.valueOf(VendaID)});
                if (Cursorclasse.moveToFirst()) {
                    classee = Cursorclasse.getInt(0) + 1;
                }

                // A pet row leaves out birth date, CPF, identity and the chooser ids, and stores
                // "NAO" for SegundoTitular and DependenteExtra whatever the toggles show.
                if (Tipo.equals("PET")) {

                    ContentValues Dps = new ContentValues();
                    Dps.put("VendaId", VendaID);
                    Dps.put("Classificacao", classee);
                    Dps.put("Dependente", Nomereplace.replaceAll("'", ""));
                    Dps.put("Parentesco", edtParentesco.getText().toString());
                    Dps.put("Sexo", spnSexoPet.getSelectedItem().toString());
                    Dps.put("Raca", String.valueOf(edtRaca.getText().toString()));
                    Dps.put("Especie", spnEspecie.getSelectedItem().toString());
                    Dps.put("Cor", String.valueOf(edtCor.getText().toString()));
                    Dps.put("Idade", String.valueOf(edtIdadePet.getText().toString()));
                    Dps.put("Peso", String.valueOf(edtPeso.getText().toString()));
                    Dps.put("ValorAdicional", edtValorAdicional.getText().toString());
                    Dps.put("SegundoTitular", "NAO");
                    Dps.put("DependenteExtra", "NAO");
                    Dps.put("Tipo", "PET");
                    conn.insertOrThrow("dependentes", null, Dps);

                    // Photo rows start with CaminhoArquivo "SEM FOTO" and Obrigatoria "SIM".
                    // TipoFoto carries the upper-cased typed name, not the normalized one ("joão"
                    // gives "PET-JOÃO" while the row stores "JOAO"), and ExcluirDependete rebuilds
                    // that same key.
                    if (ExigeFotoPet.equals("SIM")) {
                        ContentValues Fotosdeps = new ContentValues();
                        Fotosdeps.put("VendaId", VendaID);
                        Fotosdeps.put("Arquivo", VendaID + "");
                        Fotosdeps.put("CaminhoArquivo", "SEM FOTO");
                        Fotosdeps.put("TipoFoto", "PET-" + edtDependente.getText().toString().toUpperCase());
                        Fotosdeps.put("Principal", "NAO");
                        Fotosdeps.put("Obrigatoria", "SIM");
                        conn.insertOrThrow("fotosporvenda", null, Fotosdeps);
                    }


                } else {

                    //tipo Dependente
                    ContentValues Dps = new ContentValues();
                    // Display texts are stored beside their chooser ids, and Idade is the number
                    // left by validation, or its earlier value when no date was typed.
                    Dps.put("VendaId", VendaID);
                    Dps.put("Classificacao", classee);
                    Dps.put("Dependente", Nomereplace.replaceAll("'", ""));
                    Dps.put("Parentesco", edtParentesco.getText().toString());
                    Dps.put("ParentescoId", ParentescoDependenteId);
                    Dps.put("Sexo", spnSexoDependente.getSelectedItem().toString());
                    Dps.put("EstadoCivil", edtEstadoCivil.getText().toString());
                    Dps.put("EstadoCivilId", EstadoCivilDependenteId);
                    Dps.put("CategoriaId", CategoriaDepId);
                    Dps.put("Categoria", edtCategoria.getText().toString());
                    Dps.put("AdicionalId", AdicionalDependenteId);
                    Dps.put("Adicional", spnAdicionalDependente.getSelectedItem() + "");
                    Dps.put("ValorAdicional", edtValorAdicional.getText().toString());
                    Dps.put("Nascimento", String.valueOf(edtDataNascDependente.getText().toString()));
                    Dps.put("CPF", String.valueOf(edtCPF.getText().toString()));
                    Dps.put("Identidade", String.valueOf(edtIdentidade.getText().toString()));
                    Dps.put("SegundoTitular", SegundoTitular);
                    Dps.put("DependenteExtra", DependenteExtra);
                    Dps.put("Idade", Idade);
                    Dps.put("Tipo", "DEPENDENTE");
                    conn.insertOrThrow("dependentes", null, Dps);

                    System.out.println("Retorno Idade 2 = " + Idade);

                    // A documents photo row is added only when both preferences are "SIM"; they
                    // are read at save time, not in onCreate.
                    SharedPreferences dados = PreferenceManager.getDefaultSharedPreferences(this);
                    if (dados.getString("FotosDependentes", "").equals("SIM") && dados.getString("FotosObrigatorias", "").equals("SIM")) {
                        ContentValues Fotosdeps = new ContentValues();
                        Fotosdeps.put("VendaId", VendaID);
                        Fotosdeps.put("Arquivo", VendaID + "");
                        Fotosdeps.put("CaminhoArquivo", "SEM FOTO");
                        Fotosdeps.put("TipoFoto", "DOCS-" + edtDependente.getText().toString().toUpperCase());
                        Fotosdeps.put("Principal", "NAO");
                        Fotosdeps.put("Obrigatoria", "SIM");
                        conn.insertOrThrow("fotosporvenda", null, Fotosdeps);
                    }

                    // The signature row's TipoFoto carries no name, so every second titular of the
                    // sale shares this key.
                    if (ExigeAssinaturaSegundoTitular.equals("SIM") && tbSegundoTitular.isChecked()) {
                        ContentValues Fotosdeps = new ContentValues();
                        Fotosdeps.put("VendaId", VendaID);
                        Fotosdeps.put("Arquivo", VendaID + "");
                        Fotosdeps.put("CaminhoArquivo", "SEM FOTO");
                        Fotosdeps.put("TipoFoto", "ASSINATURA SEGUNDO TITULAR");
                        Fotosdeps.put("Principal", "NAO");
                        Fotosdeps.put("Obrigatoria", "SIM");
                        conn.insertOrThrow("fotosporvenda", null, Fotosdeps);
                    }
                }

                // No result is set before finish, so a caller waiting for one receives
                // RESULT_CANCELED.
                finish();
            } else {

                // Edits touch only the dependentes row; Classificacao, Tipo and the photo rows
                // keep their inserted values. The pet update also leaves ValorAdicional untouched.
                if (Tipo.equals("PET")) {
                    conn.execSQL("UPDATE dependentes SET Dependente=?, Parentesco=?, "
                            + "Sexo=?, Raca=?, Especie=?, "
                            + "Cor=?, Idade=?, Peso=? "
                            + "WHERE id=?",
                            new Object[]{Nomereplace.replaceAll("'", ""), edtParentesco.getText().toString(),
                                    spnSexoPet.getSelectedItem().toString(), edtRaca.getText().toString(), spnEspecie.getSelectedItem().toString(),
                                    edtCor.getText().toString(), edtIdadePet.getText().toString(), edtPeso.getText().toString(),
                                    String.valueOf(IDDependente)});
                } else {
                    // Values are bound as parameters; Idade and the ids are bound as text, and
                    // String.valueOf turns a null id into the text "null".
                    conn.execSQL("UPDATE dependentes SET Dependente=?, Parentesco=?, "
                            + "ParentescoId=?, Sexo=?, EstadoCivil=?, "
                            + "CategoriaId=?, Categoria=?, CPF=?, Identidade=?, "
                            + "EstadoCivilId=?, SegundoTitular=?, DependenteExtra=?, ValorAdicional=?, "
                            + "Idade=?, Nascimento=?, AdicionalId=?, Adicional=? "
                            + "WHERE id=?",
                            new Object[]{Nomereplace.replaceAll("'", ""), edtParentesco.getText().toString(),
                                    String.valueOf(ParentescoDependenteId), spnSexoDependente.getSelectedItem().toString(), edtEstadoCivil.getText().toString(),
                                    String.valueOf(CategoriaDepId), edtCategoria.getText().toString(), edtCPF.getText().toString(), edtIdentidade.getText().toString(),
                                    String.valueOf(EstadoCivilDependenteId), String.valueOf(SegundoTitular), String.valueOf(DependenteExtra), edtValorAdicional.getText().toString(),
                                    String.valueOf(Idade), edtDataNascDependente.getText().toString(),
                                    AdicionalDependenteId, spnAdicionalDependente.getSelectedItem() + "",
                                    String.valueOf(IDDependente)});

                    System.out.println("Retorno Idade 1 = " + Idade);
                }


                finish();
            }

        }

    }

    /**
     * Asks for confirmation, then deletes this sale's photo rows of the dependent (DOCS-, PET- and,
     * for a second titular, the signature) and the dependent row and closes the screen. Cancel
     * leaves them untouched.
     */
    public void ExcluirDependete(View view) {

        AlertDialog.Builder alerta = new AlertDialog.Builder(this);
        alerta.setTitle("Esclusão de Dependente");
        alerta.setIcon(R.drawable.excluir);
        alerta.setMessage("Deseja realmente excluir esse dependente do contrato");

        // The handler runs when the user confirms and reads edtDependente and SegundoTitular at
        // that moment; the signature row carries no name, so the match on it depends only on the
        // sale and SegundoTitular.
        alerta.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // The TipoFoto keys must be built the same way as at insert: "DOCS-" or "PET-" plus
                // the typed name upper-cased.
                conn.execSQL("DELETE FROM fotosporvenda WHERE VendaId=? AND (TipoFoto IN (?, ?) OR (TipoFoto='ASSINATURA SEGUNDO TITULAR' AND ?='SIM'))",
                        new Object[]{VendaID, "DOCS-" + edtDependente.getText().toString().toUpperCase(),
                                "PET-" + edtDependente.getText().toString().toUpperCase(), SegundoTitular});
                // IDDependente is nonzero only in edit mode, the only mode in which onCreate shows
                // btoExcluir.
                conn.execSQL("DELETE FROM dependentes WHERE id =?", new Object[]{String.valueOf(IDDependente)});

                finish();
            }
        });

        alerta.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancel only dismisses the dialog.
                dialog.cancel();
            }
        });

        alerta.show();

    }

    /**
     * Returns the age in whole years as text, from dataNascimento to dataAtual, both dd/MM/yyyy.
     * Callers pass the result to Integer.parseInt, so it must stay a bare number. A date that does
     * not parse throws ParseException to the caller.
     */
    public static String calculaidade(String dataNascimento, String dataAtual) throws ParseException {
        String result;

        // Parsing is lenient by default, so an impossible date rolls over (31/02/2020 becomes 2
        // March 2020); rejecting such dates is left to ValidaData.
        SimpleDateFormat formato_data = new SimpleDateFormat("dd/MM/yyyy");
        Date nascimento = formato_data.parse(dataNascimento);

        Date atual = formato_data.parse(dataAtual);

        // Milliseconds between the two dates, truncated to whole days by TimeUnit.DAYS.convert.
        long diferenca = atual.getTime() - nascimento.getTime();
        System.out.println("Days: " + TimeUnit.DAYS.convert(diferenca, TimeUnit.MILLISECONDS));
        int dias = (int) TimeUnit.DAYS.convert(diferenca, TimeUnit.MILLISECONDS);

        // Any difference of 31 days or less, including a negative one from a birth date after
        // today, returns "0": callers pass the result to Integer.parseInt.
        if (dias <= 31) {
            result = "0";
        } else {

            Double meses, anos;

            // Dividing by 365.25 spreads leap days, and intValue truncates: 4000 days give 10.95,
            // so 10.
            anos = new Double(dias / 365.25);
            int valorAnos = anos.intValue();

            meses = (anos - valorAnos) * 12;
            int valorMes = meses.intValue();

            result = "";
            if (valorAnos > 1) {
                result = result + valorAnos + " Anos";
            } else {
                result = result + valorAnos + " Ano";
            }


            result = "";
            if (valorMes > 1) {
                result = result + valorMes + " Meses";
            } else {
                result = result + valorMes + " Mes";
            }

            // Only the whole years are returned, for example "10".
            result = valorAnos + "";
        }

        return result;
    }


}
