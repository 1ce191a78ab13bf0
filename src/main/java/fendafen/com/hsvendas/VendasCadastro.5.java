package fendafen.com.hsvendas;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.fragment.app.FragmentActivity;
import fendafen.com.hsvendas.Dominio.PonteFotos;
import fendafen.com.hsvendas.Utilitarios.MensagemToasts;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Sales registration screen. It keeps the sale being edited in fields; ID is 0 until the first
 * save inserts a vendacadastro row, and VendaID is the sale number derived from that row.
 */
public class VendasCadastro extends FragmentActivity implements AdapterView.OnItemClickListener {
    private GridView lstFotos;
    String dataatual;
    int IdadeTitular=0, VisitaId;
    String Status, TipoContrato, Alertas, TipoPagamentoAdesao, Tipo;
    String CoordenadorId, FilialId, VendedorId, SupervisorId, ArquivoFotoPrincipal;
    Double Longitude, Latitude;
    TextView tvVendaId, tvDataVenda, tvNomePlano, tvValorAdesao, tvEmpresaConcorrente,tvRegional, tvCidadePrestacaoServico;
    int ID;
    String LocalVendaId, LocalPagamentoId, FamiliaId, EstadoCivilId, ReligiaoId, HoraAtual, VendaID;
    private Integer DiaAtual, mm, yy;
    private ArrayAdapter<PonteFotos> adpFotos;
    String formattedDate;
    String PlanoId, CidadeIdRes, CidadeIdCob, BairroIdRes, BairroIdCob;
    TextView tvBairroRes, tvCidadeRes, tvBairroCob, tvCidadeCob;
    EditText edtTitular, edtEstadoCivil, edtRG, edtApelido, edtNaturalidade, edtNaturalidadeUF, edtProfissao , edtFiliacaoPai, edtInstagram,
            edtFiliacaoMae, edtDataNascimento, edtCpf,edtTelefone, edtHorarioInicial,edtHorarioFinal, edtEmail,edtLocalPagamento, edtPreContrato ;
    EditText edtDataCarencia, edtDataPrimeiraMensalidade, edtCobrador, edtCobradorId, edtIndicacaoNome, edtValorOutraEmpresa,edtTaxasTransferidas,  edtCelular, edtDiaCobranca;
    EditText edtEnderecoRes, edtEnderecoNumeroRes, edtQuadraRes, edtLoteRes, edtCepRes, edtUFRes, edtPontoReferenciaRes, edtEnderecoCob, edtComplementoCob;
    EditText edtEnderecoNumeroCob, edtQuadraCob, edtLoteCob, edtCepCob, edtUFCob, edtPontoReferenciaCob;

    ToggleButton tbTelefoneWhats, tbCelularWhats, tbCasaPropria, tbCarencia, tbIndicacao, tbMesmoEndereco, tbAlfabetizado;
    Spinner spnEscolaridade, spnSexoTitular, spnReligiao, spnMotivoTransferencia, spnLocalVenda, spnLogradouroRes, spnLogradouroCob, spnFamilia;
    RadioButton rbTransferencia, rbVenda;
    ImageView ivStatus;
    private SQLiteDatabase conn;
    Double ValorPlano, ValorAdicionais, ValorTotalContrato;


    /**
     * Saves the form. On the first save (ID == 0) it inserts a new vendacadastro row, derives
     * VendaID and, if configured, creates required photo placeholders. Later saves update the same
     * row by id. No transaction wraps the statements, so any that ran before an exception stay
     * applied.
     */
    private void SalvarDados(){
        try {
            // Runs before the verification and before any value is written.
            SomaAdicionais();
            String RetornoVerificacao = VerificaCampos();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            //********************************************************************************************
            // Verifica se a carencia sera calculada pela data do pagamento da primeira mensalidade
            String Parametros = prefs.getString("CalculaCarenciaPeloPagamento", "");
            // Only the exact string "SIM" enables this. A missing preference reads as "" and falls
            // to the current date. This runs before the titular check, so the carencia date is
            // recalculated even when the save is refused.
            if (Parametros.equals("SIM")) {
                if (edtDataPrimeiraMensalidade.getText().toString().trim().equalsIgnoreCase("")){
                    // An empty first-payment date falls back to the current date.
                    CalcularDataCarencia(dataatual);
                }else{
                    CalcularDataCarencia(edtDataPrimeiraMensalidade.getText().toString());
                }
                System.out.println("Retorno DataPrimeiraMensalidade 2 "+edtDataPrimeiraMensalidade.getText().toString());
            }else{
                CalcularDataCarencia(dataatual);
                System.out.println("Retorno DataPrimeiraMensalidade 3 " +dataatual);
            }
            //********************************************************************************************
            if (edtTitular.getText().toString().trim().equalsIgnoreCase("")){
                // The titular name is the only field that blocks saving. When it is blank, nothing
                // is written to the database.
                MensagemToasts.MsgErro(VendasCadastro.this, "  ATENÇÃO, não e possivel salvar os dados sem o Nome do Titular!!!");
            }else {
                // Missing data does not block the save. The sale and its four related tables are
                // marked 'AGUARDANDO CADASTRO'. On a first save these updates run before the
                // insert below, so they reach only rows already tagged with the current VendaID.
                if (RetornoVerificacao.equals("PENDENTE")){
                    Status="PENDENTE";
                    MensagemToasts.MsgErro(VendasCadastro.this, "  ATENÇÃO, Cadastro Faltando Dados!!!");
                    ivStatus.setBackgroundResource(R.drawable.statuspendente);
                    conn.execSQL("UPDATE vendacadastro SET StatusEnvio='AGUARDANDO CADASTRO' where VendaId = '"+ VendaID +"'");
                    conn.execSQL("UPDATE dependentes SET StatusEnvio='AGUARDANDO CADASTRO' where VendaId ='"+ VendaID +"'");
                    conn.execSQL("UPDATE adicionalporvenda SET StatusEnvio='AGUARDANDO CADASTRO' where VendaId = '"+ VendaID +"'");
                    conn.execSQL("UPDATE adesaoporvenda SET StatusEnvio='AGUARDANDO CADASTRO' where VendaId = '"+ VendaID +"'");
                    conn.execSQL("UPDATE fotosporvenda SET StatusEnvio='AGUARDANDO CADASTRO', StatusEnvioArquivo='AGUARDANDO ENVIO' where VendaId = '"+ VendaID +"'");
                 }else{
                    // Status must already be set here. A null Status throws, and the catch block
                    // ends the save before anything below runs.
                    if (Status.equals("PENDENTE")){
                        System.out.println("x-x-x 1");
                        Status="AGUARDANDO";
                        ivStatus.setBackgroundResource(R.drawable.statusaguardando);
                        conn.execSQL("UPDATE vendacadastro SET StatusEnvio='AGUARDANDO ENVIO' where VendaId = '"+ VendaID +"'");
                        conn.execSQL("UPDATE dependentes SET StatusEnvio='AGUARDANDO ENVIO' where VendaId ='"+ VendaID +"'");
                        conn.execSQL("UPDATE adicionalporvenda SET StatusEnvio='AGUARDANDO ENVIO' where VendaId = '"+ VendaID +"'");
                        conn.execSQL("UPDATE adesaoporvenda SET StatusEnvio='AGUARDANDO ENVIO' where VendaId = '"+ VendaID +"'");
                        conn.execSQL("UPDATE fotosporvenda SET StatusEnvio='AGUARDANDO ENVIO', StatusEnvioArquivo='AGUARDANDO ENVIO' where VendaId = '"+ VendaID +"'");
                    }else {
                        // Same StatusEnvio as the branch above. Only the in-memory Status and the
                        // icon are left unchanged.
                        System.out.println("x-x-x 2");
                        conn.execSQL("UPDATE vendacadastro SET StatusEnvio='AGUARDANDO ENVIO' where VendaId = '"+ VendaID +"'");
                        conn.execSQL("UPDATE dependentes SET StatusEnvio='AGUARDANDO ENVIO' where VendaId ='"+ VendaID +"'");
                        conn.execSQL("UPDATE adicionalporvenda SET StatusEnvio='AGUARDANDO ENVIO' where VendaId = '"+ VendaID +"'");
                        conn.execSQL("UPDATE adesaoporvenda SET StatusEnvio='AGUARDANDO ENVIO' where VendaId = '"+ VendaID +"'");
                        conn.execSQL("UPDATE fotosporvenda SET StatusEnvio='AGUARDANDO ENVIO', StatusEnvioArquivo='AGUARDANDO ENVIO' where VendaId = '"+ VendaID +"'");
                    }
                 }

                // The toggles are stored as "SIM"/"NAO" text.
                String CelularWhats, TelefoneWhats, CasaEmpresa, Carencia, Indicacao, EnderecoMesmo, Alfabetizado;

                if (tbCelularWhats.isChecked()){ System.out.println("CELULAR E WAHTS");CelularWhats="SIM";} else {System.out.println("CELULAR NAO E WAHTS");CelularWhats="NAO";}
                if (tbTelefoneWhats.isChecked()){TelefoneWhats="SIM";} else {TelefoneWhats="NAO";}
                if (tbCasaPropria.isChecked()){CasaEmpresa="SIM";} else {CasaEmpresa="NAO";}
                if (tbCarencia.isChecked()){Carencia="SIM";} else {Carencia="NAO";}
                if (tbIndicacao.isChecked()){Indicacao="SIM";} else {Indicacao="NAO";}
                if (tbAlfabetizado.isChecked()){Alfabetizado="SIM";} else {Alfabetizado="NAO";}
                if (tbMesmoEndereco.isChecked()){
                    EnderecoMesmo="SIM";
                }else {
                    EnderecoMesmo="NAO";
                }

                String MotivoCarencia;
                // Tipo, TipoContrato and MotivoCarencia derive from the radios and the carencia
                // toggle. Transfer with carencia gives "TRANSFERENCIA COM CARENCIA", and transfer
                // without it gives "TRANSFERENCIA". Sale gives "INCLUSAO". When neither radio is
                // checked, Tipo is "VENDA" and TipoContrato keeps whatever value it already had.
                if (rbTransferencia.isChecked())
                {Tipo="TRANSFERENCIA";
                    if (tbCarencia.isChecked()) {TipoContrato="TRANSFERENCIA COM CARENCIA";MotivoCarencia="INCLUSÃO COM CARENCIA";}else{TipoContrato="TRANSFERENCIA";MotivoCarencia="";}
                }else{
                    if (rbVenda.isChecked()){Tipo="VENDA";TipoContrato="INCLUSAO";if (tbCarencia.isChecked()) {MotivoCarencia="INCLUSÃO COM CARENCIA";}else{MotivoCarencia="";}}
                    else {Tipo="VENDA";MotivoCarencia="";}
                }

                // Date and time come from the device clock at the moment of saving, as
                // "dd/MM/yyyy" and "HH:mm" (e.g. "09:05").
                Calendar cal = Calendar.getInstance();
                HoraAtual = (new SimpleDateFormat("HH:mm").format(cal.getTime()));
                formattedDate = new SimpleDateFormat( "dd/MM/yyyy" ).format( cal.getTime());
                String TitularUPP = String.valueOf(edtTitular.getText().toString().toUpperCase());
                // The name is normalized before storage: upper-cased, trimmed, whitespace runs
                // collapsed to one space, dots removed, then accents stripped by NFKD
                // decomposition. Example: "  joão  da silva. " becomes "JOAO DA SILVA".
                String TitularUP = TitularUPP.trim().replaceAll("\\s+", " ");
                TitularUP =  TitularUP.replace(".", "");
                // Remove os acentos do nome do titular
                String Titular = Normalizer.normalize(new StringBuilder(TitularUP), Normalizer.Form.NFKD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
                System.out.println("Retorno erro salvar 1 ");
                // The insert stores personal and address data only. The WhatsApp flags, house
                // ownership, Instagram, same-address flag, coordinates and all plan and payment
                // fields are written only by the update branch, i.e. from the second save on.
                if (ID==0) {
                    System.out.println("Retorno erro salvar 2 ");
                    ContentValues valores = new ContentValues();
                    valores.put("Data", formattedDate);
                    valores.put("DataString", formattedDate);
                    valores.put("Hora", HoraAtual);
                    valores.put("VendedorId", VendedorId);
                    valores.put("SupervisorId", SupervisorId);
                    valores.put("CoordenadorId", CoordenadorId);
                    // Apostrophes are removed from free-text fields on both the insert and the
                    // update path.
                    valores.put("Titular", Titular.replaceAll("'", ""));
                    valores.put("CPF", String.valueOf(edtCpf.getText().toString()));
                    valores.put("Identidade", String.valueOf(edtRG.getText().toString()));
                  valores.put("Sexo", spnSexoTitular.getSelectedItem().toString());
                    valores.put("Apelido", String.valueOf(edtApelido.getText().toString().toUpperCase()));
                    valores.put("Naturaliade", String.valueOf(edtNaturalidade.getText().toString().toUpperCase()));
                    valores.put("NaturaliadeUF", String.valueOf(edtNaturalidadeUF.getText().toString().toUpperCase()));
                    valores.put("Profissao", String.valueOf(edtProfissao.getText().toString().toUpperCase().replaceAll("'", "")));
                    valores.put("EstadoCivil", edtEstadoCivil.getText().toString().toUpperCase());
                    valores.put("EstadoCivilId", EstadoCivilId);
                    valores.put("Religiao", spnReligiao.getSelectedItem().toString());
                    valores.put("ReligiaoId", ReligiaoId);
                    valores.put("Escolaridade", spnEscolaridade.getSelectedItem().toString());
                    valores.put("FiliacaoPai", edtFiliacaoPai.getText().toString().toUpperCase().replaceAll("'", ""));
                    valores.put("FiliacaoMae",edtFiliacaoMae.getText().toString().toUpperCase().replaceAll("'", ""));
                    valores.put("Email", String.valueOf(edtEmail.getText().toString().toLowerCase().replaceAll("'", "").replaceAll("'", "").replace(" ", "")));
                    valores.put("DataNascimento", String.valueOf(edtDataNascimento.getText().toString()));
                    valores.put("Idade", IdadeTitular);
                    valores.put("Celular", String.valueOf(edtCelular.getText().toString().toUpperCase()));
                    valores.put("Telefone", String.valueOf(edtTelefone.getText().toString().toUpperCase()));
                    valores.put("HoraContatoInicial", String.valueOf(edtHorarioInicial.getText().toString().toUpperCase()));
                    valores.put("HoraContatoFinal", String.valueOf(edtHorarioFinal.getText().toString().toUpperCase()));
                    valores.put("EnderecoResLogra", spnLogradouroRes.getSelectedItem().toString());
                    valores.put("EnderecoRes", String.valueOf(edtEnderecoRes.getText().toString().toUpperCase().replaceAll("'", "")));
                    valores.put("NumeroRes", String.valueOf(edtEnderecoNumeroRes.getText().toString().toUpperCase().replaceAll("'", "")));
                    valores.put("QuadraRes", String.valueOf(edtQuadraRes.getText().toString().toUpperCase().replaceAll("'", "")));
                    valores.put("LoteRes", String.valueOf(edtLoteRes.getText().toString().toUpperCase().replaceAll("'", "")));
                    valores.put("BairroRes", String.valueOf(tvBairroRes.getText().toString().toUpperCase()));
                    valores.put("BairroIdRes", BairroIdRes);
                    valores.put("CepRes", String.valueOf(edtCepRes.getText().toString().toUpperCase()));
                    valores.put("CidadeRes", String.valueOf(tvCidadeRes.getText().toString().toUpperCase()));
                    valores.put("CidadeIdRes", CidadeIdRes);
                    valores.put("UFREs", String.valueOf(edtUFRes.getText().toString().toUpperCase()));
                    valores.put("PontoReferenciaRes", String.valueOf(edtPontoReferenciaRes.getText().toString().toUpperCase().replaceAll("'", "")));
                    valores.put("EnderecoCobLogra", spnLogradouroCob.getSelectedItem().toString());
                    valores.put("EnderecoCob", String.valueOf(edtEnderecoCob.getText().toString().toUpperCase().replaceAll("'", "")));
                    valores.put("NumeroCob", String.valueOf(edtEnderecoNumeroCob.getText().toString().toUpperCase().replaceAll("'", "")));
                    valores.put("QuadraCob", String.valueOf(edtQuadraCob.getText().toString().toUpperCase().replaceAll("'", "")));
                    valores.put("LoteCob", String.valueOf(edtLoteCob.getText().toString().toUpperCase().replaceAll("'", "")));
                    valores.put("ComplementoCob", String.valueOf(edtComplementoCob.getText().toString().toUpperCase().replaceAll("'", "")));
                    valores.put("BairroCob", String.valueOf(tvBairroCob.getText().toString().toUpperCase()));
                    valores.put("BairroIdCob",BairroIdCob);
                    valores.put("CepCob", String.valueOf(edtCepCob.getText().toString().toUpperCase()));
                    valores.put("CidadeCob", String.valueOf(tvCidadeCob.getText().toString().toUpperCase()));
                    valores.put("CidadeIdCob", CidadeIdCob);
                    valores.put("UFCob", String.valueOf(edtUFCob.getText().toString().toUpperCase()));
                    valores.put("PontoReferenciaCob", String.valueOf(edtPontoReferenciaCob.getText().toString().toUpperCase().replaceAll("'", "")));

                    valores.put("ValorTaxadeAdesao", String.valueOf(tvValorAdesao.getText().toString().toUpperCase()));
                    valores.put("ArquivoFotoPrincipal", ArquivoFotoPrincipal);
                    // A new row always starts as "PENDENTE", whatever Status was computed above.
                    // The update branch writes the computed Status.
                    valores.put("Status", "PENDENTE");
                    valores.put("VersaoAPP", getString(R.string.VersaoApp));
                    valores.put("Alertas", Alertas);

                    // insertOrThrow raises an SQLException on failure. The catch block reports it,
                    // and no VendaID is assigned.
                    conn.insertOrThrow("vendacadastro", null, valores);
                    String id;
                    String Culta; String Retorno;
                    // The visit linked to this sale is the row the cursor returns last. If
                    // visitavendas is empty, VisitaId keeps its previous value.
                    Cursor cursor1 = conn.rawQuery("SELECT id FROM visitavendas", null);
                    if (cursor1.moveToLast()) {
                        VisitaId =cursor1.getInt(0);
                    }
                    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
                    //Verifica se o documento foi consultado pelo culta
                    Cursor cursor2 = conn.rawQuery("SELECT id, Resultado FROM ConsultadeDados Where CPF=?", new String[]{edtCpf.getText().toString()});
                    // Only the last consultation found for the typed CPF is marked as having
                    // produced a contract. An empty CPF field matches rows whose CPF is an empty
                    // string.
                    if (cursor2.moveToLast()) {
                         id=cursor2.getString(0);
                         Culta = "SIM";
                         Retorno=cursor2.getString(1);
                        conn.execSQL("UPDATE ConsultadeDados SET ContratoRealizado='SIM' WHERE id='"+id+"' ");
                     }else{
                         Culta="NAO";
                         Retorno="";
                    }
                    System.out.println("Retorno Culta CPF "+Culta+"-"+Retorno);
                    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
                    Cursor cursor = conn.rawQuery("SELECT * FROM vendacadastro",null);
                    // The new row's id is read as column 0 of the last row returned for
                    // vendacadastro. This relies on id being the first column and on the new
                    // insert coming back last.
                    if (cursor.moveToLast()){
                        ID=cursor.getInt(0);
                        // VendaID is a plain string concatenation with no padding or separator.
                        // Example: VendedorId "7", yy 25, mm 3, DiaAtual 9, ID 41 give "7253941".
                        VendaID=VendedorId+yy+mm+DiaAtual+ID;
                        conn.execSQL("UPDATE vendacadastro SET VendaId='"+VendaID+"' WHERE id='"+ID+"'");
                        // Links the visit to the sale number so both can be matched later.
                        conn.execSQL("UPDATE visitavendas SET VendaId='"+VendaID+"' WHERE id='"+VisitaId+"'");
                        conn.execSQL("UPDATE vendacadastro SET CpfConsultado=?,  CpfConsultadoResultado=?  WHERE id=?",
                                new Object[]{Culta, String.valueOf(Retorno), String.valueOf(VisitaId)});
                        // The generated number is shown on screen and in a toast so the seller can
                        // note it.
                        tvVendaId.setText(""+VendaID);
                        tvDataVenda.setText(""+formattedDate);
                        Toast.makeText(VendasCadastro.this, "Nr "+VendaID, Toast.LENGTH_LONG).show();
                    }

                    // Placeholders for mandatory photos are created only on the first save, and
                    // only when "FotosObrigatorias" is exactly "SIM". "SEM FOTO" in CaminhoArquivo
                    // marks a slot with no image yet.
                    String Retorno1 = prefs.getString("FotosObrigatorias", "");
                    if (Retorno1.equals("SIM")){
                        // Only the exact value "TRANSFERENCIA" gets three slots (TITULAR, CONTRATO
                        // ANTERIOR, RECIBOS). Every other TipoContrato, including "TRANSFERENCIA
                        // COM CARENCIA", gets only TITULAR. A null TipoContrato throws here, after
                        // the sale row was already inserted.
                        if (TipoContrato.equals("TRANSFERENCIA")){
                            ContentValues ValoresFotos = new ContentValues();
                            ValoresFotos.put("VendaId", VendaID);
                            ValoresFotos.put("Arquivo",""+VendaID);
                            ValoresFotos.put("CaminhoArquivo", "SEM FOTO");
                            ValoresFotos.put("TipoFoto","TITULAR");
                            ValoresFotos.put("Principal","NAO");
                            ValoresFotos.put("Obrigatoria","SIM");
                            conn.insertOrThrow("fotosporvenda", null, ValoresFotos);

                            ContentValues ValoresFotos2 = new ContentValues();
                            ValoresFotos2.put("VendaId", VendaID);
                            ValoresFotos2.put("Arquivo",""+VendaID);
                            ValoresFotos2.put("CaminhoArquivo", "SEM FOTO");
                            ValoresFotos2.put("TipoFoto","CONTRATO ANTERIOR");
                            ValoresFotos2.put("Principal","NAO");
                            ValoresFotos2.put("Obrigatoria","SIM");
                            conn.insertOrThrow("fotosporvenda", null, ValoresFotos2);

                            ContentValues ValoresFotos3 = new ContentValues();
                            ValoresFotos3.put("VendaId", VendaID);
                            ValoresFotos3.put("Arquivo",""+VendaID);
                            ValoresFotos3.put("CaminhoArquivo", "SEM FOTO");
                            ValoresFotos3.put("TipoFoto","RECIBOS");
                            ValoresFotos3.put("Principal","NAO");
                            ValoresFotos3.put("Obrigatoria","SIM");
                            conn.insertOrThrow("fotosporvenda", null, ValoresFotos3);
                        }else{
                            ContentValues ValoresFotos = new ContentValues();
                            ValoresFotos.put("VendaId", VendaID);
                            ValoresFotos.put("Arquivo",""+VendaID);
                            ValoresFotos.put("CaminhoArquivo", "SEM FOTO");
                            ValoresFotos.put("TipoFoto","TITULAR");
                            ValoresFotos.put("Principal","NAO");
                            ValoresFotos.put("Obrigatoria","SIM");
                            conn.insertOrThrow("fotosporvenda", null, ValoresFotos);
                        }


                        // Reloads the grid so the new placeholders appear immediately.
                        adpFotos = mostraFotos(VendasCadastro.this);
                        lstFotos.setAdapter(adpFotos);
                    }
               }else {
                    // Existing sale: the row with id = ID is rewritten in three separate UPDATE
                    // statements (personal data, addresses, plan and contract). A failure in a
                    // later statement leaves the earlier ones applied.
                    System.out.println("Retorno erro salvar 3 ");
                     //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
                    //DADOS PESSOAIS
                    conn.execSQL("UPDATE vendacadastro SET Titular=?" +
                            ", CPF=?" +
                            ", Identidade=?" +
                            ", Sexo=?" +
                            ", Apelido=?" +
                            ", Naturaliade=?" +
                            ", NaturaliadeUF=?" +
                            ", Profissao=?" +
                            ", EstadoCivil=?" +
                            ", FiliacaoPai=?" +
                            ", FiliacaoMae=?" +
                            ", EstadoCivilId=?" +
                            ", DataNascimento=?" +
                            ", Idade=?" +
                            ", Religiao=?" +
                            ", Escolaridade=?" +
                            ", Celular=?" +
                            ", Telefone=?" +
                            ", TelefoneWhats=?" +
                            ", CelularWhats=?" +
                            ", CasaPropria=?" +
                            ", Email=?" +
                            ", Instagram=?" +
                            ", HoraContatoInicial=?" +
                            ", HoraContatoFinal=?" +
                            ", Status=?" +
                            " WHERE id=?",
                            new Object[]{
                                    Titular.replaceAll("'", ""),
                                    edtCpf.getText().toString(),
                                    edtRG.getText().toString(),
                                    spnSexoTitular.getSelectedItem().toString(),
                                    edtApelido.getText().toString().toUpperCase().replaceAll("'", ""),
                                    edtNaturalidade.getText().toString().toUpperCase().replaceAll("'", ""),
                                    edtNaturalidadeUF.getText().toString().toUpperCase().replaceAll("'", ""),
                                    edtProfissao.getText().toString().toUpperCase().replaceAll("'", ""),
                                    edtEstadoCivil.getText().toString(),
                                    edtFiliacaoPai.getText().toString().toUpperCase().replaceAll("'", ""),
                                    edtFiliacaoMae.getText().toString().toUpperCase().replaceAll("'", ""),
                                    String.valueOf(EstadoCivilId),
                                    edtDataNascimento.getText().toString(),
                                    String.valueOf(IdadeTitular),
                                    spnReligiao.getSelectedItem().toString(),
                                    spnEscolaridade.getSelectedItem().toString(),
                                    edtCelular.getText().toString(),
                                    edtTelefone.getText().toString(),
                                    TelefoneWhats,
                                    CelularWhats,
                                    CasaEmpresa,
                                    edtEmail.getText().toString().toLowerCase().replaceAll("'", "").replace(" ", ""),
                                    edtInstagram.getText().toString().replaceAll("'", ""),
                                    edtHorarioInicial.getText().toString(),
                                    edtHorarioFinal.getText().toString(),
                                    String.valueOf(Status),
                                    String.valueOf(ID)});
                    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
                    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
                    System.out.println("Retorno erro salvar 4 "+ID);
                    //ENDERECO RESIDENCIAL E DE COBRANCA
                    conn.execSQL("UPDATE vendacadastro SET EnderecoRes=?" +
                            ", NumeroRes=?" +
                            ", EnderecoResLogra=?" +
                            ", QuadraRes=?" +
                            ", LoteRes=?" +
                            ", BairroRes=?" +
                            ", CepRes=?" +
                            ", BairroIdRes=?" +
                            ", CidadeRes=?" +
                            ", CidadeIdRes=?" +
                            ", UFRes=?" +
                            ", PontoReferenciaRes=?" +
                            ", MesmoEnderecoCob=?" +
                            ", EnderecoCob=?" +
                            ", EnderecoCobLogra=?" +
                            ", NumeroCob=?" +
                            ", QuadraCob=?" +
                            ", LoteCob=?" +
                            ", ComplementoCob=?" +
                            ", BairroCob=?" +
                            ", BairroIdCob=?" +
                            ", CepCob=?" +
                            ", CidadeCob=?" +
                            ", CidadeIdCob=?" +
                            ", UFCob=?" +
                            ", PontoReferenciaCob=?" +
                            ", Longitude=?" +
                            ", Latitude=?" +
                            " WHERE id=?",
                            new Object[]{
                                    edtEnderecoRes.getText().toString().toUpperCase(),
                                    edtEnderecoNumeroRes.getText().toString().replaceAll("'", ""),
                                    String.valueOf(spnLogradouroRes.getSelectedItem()),
                                    edtQuadraRes.getText().toString().toUpperCase().replaceAll("'", ""),
                                    edtLoteRes.getText().toString().toUpperCase().replaceAll("'", ""),
                                    tvBairroRes.getText().toString().toUpperCase(),
                                    edtCepRes.getText().toString(),
                                    String.valueOf(BairroIdRes),
                                    tvCidadeRes.getText().toString(),
                                    String.valueOf(CidadeIdRes),
                                    edtUFRes.getText().toString().toUpperCase(),
                                    edtPontoReferenciaRes.getText().toString().toUpperCase().replaceAll("'", ""),
                                    EnderecoMesmo,
                                    edtEnderecoCob.getText().toString().toUpperCase().replaceAll("'", ""),
                                    String.valueOf(spnLogradouroCob.getSelectedItem()),
                                    edtEnderecoNumeroCob.getText().toString().replaceAll("'", ""),
                                    edtQuadraCob.getText().toString().replaceAll("'", ""),
                                    edtLoteCob.getText().toString().replaceAll("'", ""),
                                    edtComplementoCob.getText().toString().toUpperCase().replaceAll("'", ""),
                                    tvBairroCob.getText().toString().toUpperCase(),
                                    String.valueOf(BairroIdCob),
                                    edtCepCob.getText().toString(),
                                    tvCidadeCob.getText().toString().toUpperCase(),
                                    String.valueOf(CidadeIdCob),
                                    edtUFCob.getText().toString().toUpperCase(),
                                    edtPontoReferenciaCob.getText().toString().toUpperCase().replaceAll("'", ""),
                                    String.valueOf(Longitude),
                                    String.valueOf(Latitude),
                                    String.valueOf(ID)});
                    //DADOS DO PLANO E CONTRATO
                    if (Tipo==null && Tipo.isEmpty()){
                        Tipo="NULLO";
                    }

                    // An empty field means 0 transferred fees. Non-numeric text throws
                    // NumberFormatException after the personal and address updates have already
                    // run.
                    Integer  TaxasTransferidas1 = 0;
                    if (edtTaxasTransferidas.getText().toString().trim().equalsIgnoreCase("")){
                        TaxasTransferidas1 = 0;
                    }else{
                        TaxasTransferidas1 = Integer.valueOf(edtTaxasTransferidas.getText().toString());
                    }

                    // Numeric and nullable fields are bound as text via String.valueOf. For
                    // example, 150.0 is stored as "150.0", and a null Double or id is stored as
                    // the string "null".
                    conn.execSQL("UPDATE vendacadastro SET LocalDePagamento=?" +
                            ", LocalDePagamentoId =?" +
                            ", LocalVenda=?" +
                            ", LocalVendaId=?" +
                            ", DiaRecebimento=?" +
                            ", FilialId=?" +
                            ", Filial=?" +
                            ", CidadeAtendimentoFunerario=?" +
                            ", TipoVenda=?" +
                            ", MotivoCarencia=?" +
                            ", TipoContrato    =?" +
                            ", DataPrimeiraMensalidade=?" +
                            ", DataCarencia=?" +
                            ", PreContrato=?" +
                            ", Cobrador=?" +
                            ", CobradorId=?" +
                            ", Indicacao=?" +
                            ", IndicacaoNome=?" +
                            ", EmpresaTransferencia=?" +
                            ", TaxasTransferidas=?" +
                            ", ValorOutraEmpresa=?" +
                            ", MotivoTransferencia=?" +
                            ", PlanoId=?" +
                            ", PlanoNome=?" +
                            ", ValorPlano=?" +
                            ", Carencia=?" +
                            ", ValorTaxadeAdesao=?" +
                            ", TipoPagamentoTaxaAdesao=?" +
                            ", ValorAdicionais=?" +
                            ", ArquivoFotoPrincipal=?" +
                            ", Alertas=?" +
                            ", Alfabetizado=?" +
                            ", ValorTotal=?" +
                            ", FamiliaId=?" +
                            ", Familia=?" +
                            " WHERE id=?",
                            new Object[]{
                                    edtLocalPagamento.getText().toString(),
                                    String.valueOf(LocalPagamentoId),
                                    spnLocalVenda.getSelectedItem().toString(),
                                    String.valueOf(LocalVendaId),
                                    edtDiaCobranca.getText().toString(),
                                    String.valueOf(FilialId),
                                    tvRegional.getText().toString().toUpperCase(),
                                    tvCidadePrestacaoServico.getText().toString().toUpperCase(),
                                    String.valueOf(Tipo),
                                    MotivoCarencia,
                                    String.valueOf(TipoContrato),
                                    edtDataPrimeiraMensalidade.getText().toString().toUpperCase(),
                                    edtDataCarencia.getText().toString().toUpperCase(),
                                    edtPreContrato.getText().toString(),
                                    edtCobrador.getText().toString(),
                                    edtCobradorId.getText().toString(),
                                    Indicacao,
                                    edtIndicacaoNome.getText().toString().toUpperCase(),
                                    tvEmpresaConcorrente.getText().toString().toUpperCase().replaceAll("'", ""),
                                    String.valueOf(TaxasTransferidas1),
                                    edtValorOutraEmpresa.getText().toString(),
                                    spnMotivoTransferencia.getSelectedItem().toString(),
                                    String.valueOf(PlanoId),
                                    tvNomePlano.getText().toString().toUpperCase(),
                                    String.valueOf(ValorPlano),
                                    Carencia,
                                    tvValorAdesao.getText().toString(),
                                    String.valueOf(TipoPagamentoAdesao),
                                    String.valueOf(ValorAdicionais),
                                    String.valueOf(ArquivoFotoPrincipal),
                                    String.valueOf(Alertas),
                                    Alfabetizado,
                                    String.valueOf(ValorTotalContrato),
                                    String.valueOf(FamiliaId),
                                    spnFamilia.getSelectedItem().toString(),
                                    String.valueOf(ID)});
                    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
                }
            }
        } catch (Exception e) {
            // Every failure in the save ends here. The message is logged and shown both as a toast
            // and as a dialog, and the exception is not rethrown, so the screen stays open with
            // whatever was written up to that point.
            System.out.println("Retorno erro salvar "+e.getMessage());
            Toast.makeText(VendasCadastro.this, "Erro ao Salvar "+ e.getMessage(), Toast.LENGTH_LONG).show();
            final AlertDialog.Builder alerta = new AlertDialog.Builder(VendasCadastro.this);
            alerta.setMessage("Erro ao Salvar "+e.getMessage());
            alerta.setNeutralButton("OK", null);
            alerta.show();
        }
    }
}
