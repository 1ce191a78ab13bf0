package fendafen.com.hsvendas;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.format.Time;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import fendafen.com.hsvendas.Dominio.PonteAlertas;
import fendafen.com.hsvendas.Utilitarios.MensagemToasts;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Sale registration screen: it renders the member sheet over a template image, offers sharing
 * through WhatsApp, keeps the alert list in one delimited string and checks the first payment
 * date.
 */
public class VendasCadastro extends FragmentActivity implements AdapterView.OnItemClickListener {

    EditText edtTitular, edtCpf, edtRG, edtDataNascimento, edtProfissao, edtEstadoCivil, edtEnderecoCob, edtPontoReferenciaCob,
            edtCelular, edtTelefone, edtDataPrimeiraMensalidade;

    TextView tvNomePlano, tvRegional, tvValorAdesao;

    TextView tvCidadeCob, tvBairroCob, tvDataVenda, tvEmpresaConcorrente, tvVendaId;

    String TipoContrato, Vendedor;

    String Alertas, AlteracaoAlerta, CampoTelefoneVerificar;
    String dataatual, DataPrimeiraMensalidade;
    String TelefoneRegional, DiaEscolhidopgto, HoraAtual;

    Double ValorAdesao;

    private SQLiteDatabase conn;

    DecimalFormat precision = new DecimalFormat("0.00");

    Context context;

    //NOME DO ARQUIVO QUE SERA ENVIADO PELA API DO WHATSAPP
    String CaminhoRelatorioAPI;
    //VARIAVEL COM O NUMERO DA VENDA
    String VendaID;

    ToggleButton tbCarencia;

    public void GerarImpressaoCadastroAssociado() {
        //ARQUIVO FICA NA PASTA- Environment.getExternalStorageDirectory() + "/HsVendas

        File ArquivoVerificar = new File(Environment.getExternalStorageDirectory() + "/HsVendas/rltCadastroAssociadoOriginal.png");

        // The template image must already be in the HsVendas folder. Without it, only a dialog
        // pointing to the image download in settings is shown.
        if (ArquivoVerificar.exists()) {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat timeFormattt = new SimpleDateFormat("HH:mm");
            HoraAtual = timeFormattt.format(calendar.getTime());

            DecimalFormat dec = new DecimalFormat("0.00");

            //ARQUIVO FICA NA PASTA- Environment.getExternalStorageDirectory() + "/HsVendas

            Bitmap logo = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/HsVendas/logomenu.png");
            Bitmap logo2 = BitmapFactory.decodeResource(getResources(), R.drawable.obito2);
            Bitmap myLogo = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/HsVendas/rltCadastroAssociadoOriginal.png");

            // A 2480 x 3500 ARGB_8888 bitmap takes 2480 * 3500 * 4 = 34,720,000 bytes, about 35
            // MB, while it is alive.
            int largura = 2480;
            int altura = 3500;
            Bitmap bmOverlay = Bitmap.createBitmap(largura, altura, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay);

            Paint myPaint = new Paint();
            myPaint.setTextSize(35);
            myPaint.setColor(Color.BLACK); // set a default color
            myPaint.setStyle(Paint.Style.FILL);
            myPaint.setTypeface(Typeface.create("Arial", Typeface.NORMAL));

            Paint myPaint2 = new Paint();
            myPaint2.setTextSize(50);
            myPaint2.setColor(Color.BLACK); // set a default color
            myPaint2.setStyle(Paint.Style.FILL);
            myPaint2.setTypeface(Typeface.create("Arial", Typeface.BOLD));

            Paint myPaint3 = new Paint();
            myPaint3.setTextSize(65);
            myPaint3.setColor(Color.BLACK); // set a default color
            myPaint3.setStyle(Paint.Style.FILL);
            myPaint3.setTypeface(Typeface.create("Arial", Typeface.BOLD));

            // White fill comes first, then the template at (0,0). All text below is drawn after
            // them, so it sits on top of the form.
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(myLogo, 0, 0, null);

            canvas.drawBitmap(logo, 160, 90, null);

            //cabecalho
            canvas.drawText(tvDataVenda.getText().toString(), 1780, 87, myPaint2);
            canvas.drawText(HoraAtual, 2080, 87, myPaint2);

            canvas.drawText("CENTRAL DE ATENDIMENTO", 160, 330, myPaint2);
            canvas.drawText("  " + TelefoneRegional, 200, 400, myPaint3);
            canvas.drawText(tvRegional.getText().toString(), 1820, 227, myPaint3);

            canvas.drawText("NÚMERO DA VENDA", 1950, 292, myPaint);
            canvas.drawText(tvVendaId.getText().toString(), 1870, 370, myPaint3);

//Plano,registro,vendedor
            canvas.drawText(tvNomePlano.getText().toString(), 250, 530, myPaint2);
            canvas.drawText("Vendedor:", 945, 530, myPaint);
            canvas.drawText(Vendedor, 1140, 530, myPaint2);
            canvas.drawText(tvDataVenda.getText().toString(), 2086, 530, myPaint2);
            //dados do associado
            canvas.drawText(edtTitular.getText().toString() + "", 250, 650, myPaint2);
            if (edtDataNascimento.getText().toString() != null) {
                canvas.drawText(edtDataNascimento.getText().toString() + "", 2040, 650, myPaint2);
            }

            canvas.drawText(edtEnderecoCob.getText().toString() + "", 295, 747, myPaint2);
            canvas.drawText(tvBairroCob.getText().toString() + "", 1720, 747, myPaint2);

            canvas.drawText(tvCidadeCob.getText().toString(), 295, 848, myPaint2);
            if (edtPontoReferenciaCob.getText().toString() != null) {
                canvas.drawText(edtPontoReferenciaCob.getText().toString(), 1400, 848, myPaint2);
            }

            if (edtCelular.getText().toString() != null) {
                canvas.drawText(edtCelular.getText().toString(), 295, 947, myPaint2);
            }
            if (edtTelefone.getText().toString() != null) {
                canvas.drawText(edtTelefone.getText().toString() + "", 1355, 947, myPaint2);
            }
            if (edtCpf.getText().toString() != null) {
                canvas.drawText(edtCpf.getText().toString() + "", 200, 1046, myPaint2);
            }
            if (edtRG.getText().toString() != null) {
                canvas.drawText(edtRG.getText().toString() + "", 776, 1046, myPaint2);
            }
            if (edtEstadoCivil.getText().toString() != null) {
                canvas.drawText(edtEstadoCivil.getText().toString() + "", 1240, 1046, myPaint2);
            }
            if (edtProfissao.getText().toString() != null) {
                canvas.drawText(edtProfissao.getText().toString() + "", 1772, 1046, myPaint2);
            }


            //FORMA PAGAMENTO
            canvas.drawText(TipoContrato, 360, 1145, myPaint2);

            canvas.drawText(tvEmpresaConcorrente.getText().toString(), 1440, 1145, myPaint2);

            if (tbCarencia.isChecked()) {
                canvas.drawText("EM CARÊNCIA", 480, 1244, myPaint2);
            } else {
                canvas.drawText("ATIVO", 480, 1244, myPaint2);
            }

            String Sql = "SELECT * FROM dependentes WHERE VendaId=?";
            // If VendaID is null, String.valueOf binds the text "null", which only matches rows
            // stored with that VendaId.
            Cursor c = conn.rawQuery(Sql, new String[]{String.valueOf(VendaID)});
            if (c.getCount() > 0) {
                c.moveToFirst();
                // Dependents start at y 1990 and go down 65 px per row with no lower limit. The
                // third dependent lands at y 2120.
                int TestoDependentes = 1990;
                do {
                    canvas.drawText("" + c.getString(c.getColumnIndex("Classificacao")), 160, TestoDependentes, myPaint2);
                    canvas.drawText("" + c.getString(c.getColumnIndex("Parentesco")), 1500, TestoDependentes, myPaint2);
                    canvas.drawText("" + c.getString(c.getColumnIndex("Dependente")), 300, TestoDependentes, myPaint2);

                    // PET dependents show the Idade column in place of the birth date.
                    if (c.getString(c.getColumnIndex("Parentesco")).equals("PET")) {
                        canvas.drawText("" + c.getString(c.getColumnIndex("Idade")), 2036, TestoDependentes, myPaint2);
                    } else {
                        canvas.drawText("" + c.getString(c.getColumnIndex("Nascimento")), 2036, TestoDependentes, myPaint2);
                    }
                    TestoDependentes = TestoDependentes + 65;
                } while (c.moveToNext());
            }

            String Sql2 = "SELECT * FROM adicionalporvenda WHERE VendaId=?";
            Cursor c2 = conn.rawQuery(Sql2, new String[]{String.valueOf(VendaID)});
            if (c2.getCount() > 0) {
                c2.moveToFirst();
                int Posicao = 1370;
                int AdicionalNaColuna = 0;
                do {
                    //com mais de 9 adicionais, parte deles vai para a segunda coluna
                    if (c2.getCount() > 9) {
                        if (AdicionalNaColuna == 2) {
                            AdicionalNaColuna = 0;
                            canvas.drawText("" + c2.getString(c2.getColumnIndex("Adicional")), 2060, Posicao, myPaint2);
                        } else {
                            canvas.drawText("" + c2.getString(c2.getColumnIndex("Adicional")), 1760, Posicao, myPaint2);
                            Posicao = Posicao + 45;
                        }
                        AdicionalNaColuna++;
                    } else {
                        canvas.drawText("" + c2.getString(c2.getColumnIndex("Adicional")), 1760, Posicao, myPaint2);
                        // Nine or fewer add-ons stay in one column at x 1760, 55 px apart. For
                        // example, the fifth lands at y 1590.
                        Posicao = Posicao + 55;
                    }
                } while (c2.moveToNext());
            }

            String Sql3 = "SELECT * FROM adesaoporvenda WHERE VendaId=?";
            Cursor c3 = conn.rawQuery(Sql3, new String[]{String.valueOf(VendaID)});
            if (c3.getCount() > 0) {
                c3.moveToFirst();
                canvas.drawText("A D E S Õ E S ", 150, 1720, myPaint2);
                int AdicionalNaAdesao = 150;
                // This local variable shadows the ValorAdesao field, so the sheet never changes
                // the value set by AlterarValorAdesao.
                Double ValorAdesao = 0.00;
                do {
                    // ValorTitulo must parse as a number. Otherwise the exception escapes this
                    // method, since only FileNotFoundException is caught below.
                    ValorAdesao = Double.valueOf(c3.getString(c3.getColumnIndex("ValorTitulo")));
                    canvas.drawText("" + converterData(c3.getString(c3.getColumnIndex("DataVencimento"))) + " - " + dec.format(ValorAdesao), AdicionalNaAdesao, 1780, myPaint);
                    // Admission fees run across one line at y 1780, 450 px apart. The fourth
                    // starts at x 1500.
                    AdicionalNaAdesao = AdicionalNaAdesao + 450;
                } while (c3.moveToNext());
            }


            try {
                // Written as JPEG at quality 50 under the name that the share step below sends.
                bmOverlay.compress(Bitmap.CompressFormat.JPEG, 50, new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/HsVendas/rltCadastroAssociado.png")));

                AlertDialog.Builder builder = new AlertDialog.Builder(VendasCadastro.this);
                builder.setTitle("Envio de Cadastro");
                builder.setIcon(R.drawable.enviocadastroverde);
                builder.setMessage("Deseja enviar o Cadastro para Whatsapp: ");
                builder.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //VERIFICA SE API ESTA INSTALADA

                        SharedPreferences datas = PreferenceManager.getDefaultSharedPreferences(VendasCadastro.this);
                        // The API path is taken only when this preference is exactly "SIM". Any
                        // other value shares directly through the installed app.
                        if (datas.getString("API_Whatsapp_Instalada", "").equals("SIM")) {
                            //VALOR SETTADO ENVIA PELA API
                            System.out.println("Enviou pela API");
                            new EnviarWhatsViaAPI().execute();
                            CaminhoRelatorioAPI = "rltCadastroAssociado.png";
                        } else {
                            //VALOR SETTADO ENVIA DIRETO
                            System.out.println("Enviou pela Direto");
                            Enviarwhats("rltCadastroAssociado.png", "Cadastro do associado", "PNG");
                        }
                    }
                });
                builder.setNeutralButton("cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();


            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(VendasCadastro.this);
            builder.setMessage("ATENCAO, Nao foi localizado o arquivo de impressao, favor fazer Download de imagens no item Configurações ");
            builder.setNeutralButton("OK", null);
            builder.show();
        }

    }

    public void Enviarwhats(String Pasta, String Mensag, String Tipo) {
        try {
            //SE O APLICATIVO ESTIVER INSTALADO ENVIARA A MENSAGEM
            String packageWhatsapp = "com.whatsapp";
            //VERIFICA SE ABRIRÁ O NORMAL OU BUSINESS
            SharedPreferences whatsbusines = PreferenceManager.getDefaultSharedPreferences(this);
            // If the preference is missing, it defaults to "NAO", which keeps the standard
            // WhatsApp package.
            String Verificar = whatsbusines.getString("UsarWhatsappBussines", "NAO");
            if (Verificar.equals("SIM")) {
                packageWhatsapp = "com.whatsapp.w4b";
            }
            try {
                if (appInstalledOrNot(packageWhatsapp)) {
                    // An empty mobile field ends the method silently, with no message to the user.
                    if (edtCelular.getText().toString() != null) {
                        if (!edtCelular.getText().toString().equals("")) {
                            String foneReformatado = edtCelular.getText().toString().replaceAll("[^a-zA-Z0-9]", "");

                            int tamanho = foneReformatado.length();
                            // Keeps the last 8 digits as the local number, so at least 8 digits
                            // are required. A shorter number throws here, the catch below only
                            // prints it, and nothing is shared. For example, "(11) 91234-5678"
                            // becomes "11912345678" and then "12345678".
                            String NumeroTUELFINAL = foneReformatado.substring(tamanho - 8);


                            String inicioDDD = foneReformatado;
                            // The area code is the first two digits. With the example above, the
                            // number sent is "55" + "11" + "12345678", so a ninth digit before the
                            // last eight is not included.
                            String DDDTelefone = inicioDDD.substring(0, Math.min(inicioDDD.length(), 2));
                            @SuppressLint("SdCardPath") File file = new File(Environment.getExternalStorageDirectory() + "/HsVendas/"
                                    + Pasta);
                            Uri URIretorno;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                URIretorno = FileProvider.getUriForFile(VendasCadastro.this, getPackageName() + ".provider", file);
                            } else {
                                URIretorno = Uri.fromFile(file);
                            }

                            String telefone = "55" + DDDTelefone + NumeroTUELFINAL;

                            //abrir Whats
                            Intent it = new Intent(Intent.ACTION_MAIN);
                            it.putExtra(Intent.EXTRA_STREAM, URIretorno);
                            it.putExtra("jid", telefone + "@s.whatsapp.net"); //phone number without "+" prefix
                            it.putExtra(Intent.EXTRA_TEXT, "" + Mensag);

                            // The intent starts as ACTION_MAIN, but this turns it into a send
                            // before launch. The stream and text extras set above still apply.
                            it.setAction(Intent.ACTION_SEND);
                            it.setPackage(packageWhatsapp);
                            // Only "PNG" and "PDF" set a MIME type. Any other value leaves the
                            // type unset.
                            if (Tipo.equals("PNG")) {
                                it.setType("image/png");
                            }
                            if (Tipo.equals("PDF")) {
                                it.setType("application/pdf");
                            }
                            // Uses the context field, so it must be assigned before this method
                            // runs.
                            context.startActivity(it);
                        }
                    }
                } else {
                    Toast.makeText(context, "WhatsApp nao instalado", Toast.LENGTH_SHORT).show();
                    System.out.println("WhatsApp nao instalado");
                }
            } catch (Exception e) {
                System.out.println("Resultado erro whats " + e.getMessage());
            }
        } catch (Exception e) {
            System.out.println("Resultado erro whats " + e.getMessage());
        }
    }

    /**
     * True only when the package manager knows the package name. A NameNotFoundException means it
     * is not installed.
     */
    private boolean appInstalledOrNot(String Packagename) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(Packagename, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    private String ImageToBase64encode(String ArquivoImagem) {
        FileInputStream fis = null;
        File fm = new File(ArquivoImagem);
        try {
            fis = new FileInputStream(fm);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap bm = BitmapFactory.decodeStream(fis);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        // Base64.DEFAULT breaks lines every 76 characters, and those breaks are removed so the
        // result is one line.
        String encodedB64str = Base64.encodeToString(b, Base64.DEFAULT).replaceAll("\\n", "");
        return encodedB64str;
    }

    //########################################################################################################
    //ALERTAS
    private ListView lvAlertas;
    private ArrayList<PonteAlertas> itemArrayListAlertas;
    private MyAppAdapterAlertas myAppAdapterAlertas;

    //CARREGAR LISTA ALERTAS
    public void Carregaralertas() {
        try {
            //SEPARA O @
            String NomeDosAnexos[] = Alertas.split("@");
            int quantidadevalores = NomeDosAnexos.length;
            System.out.println("array " + NomeDosAnexos);
            System.out.println("array quantidade " + quantidadevalores);
            // Rebuilds the list from scratch on every call. A null Alertas or list is only printed
            // by the outer catch.
            itemArrayListAlertas.clear();
            for (int i = 0; i < NomeDosAnexos.length; i++) {
                System.out.println("array: " + i + "-" + NomeDosAnexos[i]);
                PonteAlertas po = new PonteAlertas();
                try {
                    // An entry with fewer than three fields throws here and is skipped. Its index
                    // is still used up, so ids can have gaps.
                    String NomeDosAnexosDados[] = NomeDosAnexos[i].split("#");
                    po.setId(i);
                    po.setData(NomeDosAnexosDados[0]);
                    po.setHora(NomeDosAnexosDados[1]);
                    po.setAlerta(NomeDosAnexosDados[2]);

                    itemArrayListAlertas.add(po);
                } catch (Exception el) {
                    el.printStackTrace();
                }
            }
            myAppAdapterAlertas = new MyAppAdapterAlertas(itemArrayListAlertas, VendasCadastro.this);
            lvAlertas.setAdapter(myAppAdapterAlertas);
        } catch (Exception e) {
            System.out.println("Retorno erro alertas: " + e.getMessage());
        }
    }

    //BOTAO PARA ADICIONAR ALERTA

    public void AdicionarAlerta(View v) {
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();

        // %k is the hour in 24-hour form, space-padded, e.g. " 9:05". This local value shadows the
        // HoraAtual field.
        String HoraAtual = now.format("%k:%M");

        AlertDialog.Builder alert = new AlertDialog.Builder(VendasCadastro.this);
        alert.setTitle("Adicionar Novo Alerta");

        // Set an EditText view to get user input
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        alert.setView(input);

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                itemArrayListAlertas.clear();

                if (Alertas == null || Alertas.isEmpty()) {
                    // The text the user types becomes a field. A "#" or "@" in it would split this
                    // entry differently on the next load.
                    Alertas = dataatual + "#" + HoraAtual + "#" + input.getText().toString().toUpperCase() + "@";
                } else {
                    // Removes every "null" substring from the stored alerts, including any inside
                    // earlier alert text.
                    Alertas = Alertas.replace("null", "") + dataatual + "#" + HoraAtual + "#" + input.getText().toString().toUpperCase() + "@";
                }

                // Marks that the alerts text differs from what was loaded.
                AlteracaoAlerta = "SIM";

                Carregaralertas();
            }

        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.show();
    }

    //########################################################################################################
    public void VerificarNrWhats1(View view) {
        CampoTelefoneVerificar = "CELULAR";

        // Only parentheses and hyphens are removed, so spaces stay. "(11)91234-5678" becomes
        // "5511912345678", and the ninth digit is kept here.
        String NumeroVerificar = "55" + edtCelular.getText().toString().replace(")", "").replace("(", "").replace("-", "");
        new VerificarNumeroWhatsApp(NumeroVerificar, "fendafen").execute();

    }

    //############################################################################

    public void AlterarValorAdesao(View v) {


        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);
        alert.setTitle("Informe o novo valor de adesão !");

        // Set an EditText view to get user input
        final EditText input = new EditText(this);
        // Number input allows digits only, so the new fee is always a whole amount. An empty entry
        // makes Double.valueOf throw inside the click handler.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        alert.setView(input);

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                ValorAdesao = Double.valueOf(input.getText().toString());
                tvValorAdesao.setText(precision.format(ValorAdesao));
            }

        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.show();
    }


    //BOTAO QUE ABRE CALENDARIO
    public void CalendarioDataPrimeiraMensalidade(View view) {
        AbrirCalendario("DataPrimeiraMensalidade");
    }


    public void AbrirCalendario(String Campo) {
        // Preset to today, so pressing OK without touching the calendar picks the current date.
        DataPrimeiraMensalidade = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(Calendar.getInstance().getTime());
        try {
            //layout do calendario
            LayoutInflater layoutinflater = LayoutInflater.from(VendasCadastro.this);
            View promptView = layoutinflater.inflate(R.layout.alert_dialog_calendario, null);
            final android.app.AlertDialog DialogPersonalizado = new android.app.AlertDialog.Builder(VendasCadastro.this).create();
            DialogPersonalizado.setView(promptView);

            CalendarView calendario = promptView.findViewById(R.id.calendarView);
            calendario.setShowWeekNumber(false);

            promptView.findViewById(R.id.btoCancelar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogPersonalizado.dismiss();
                }
            });

            promptView.findViewById(R.id.btoOk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Campo.equals("DataPrimeiraMensalidade")) {
                        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
                        SharedPreferences datas = PreferenceManager.getDefaultSharedPreferences(VendasCadastro.this);
                        try {
                            Date dateDataAtual = myFormat.parse(dataatual);
                            Date dateDataEscolhida = myFormat.parse(DataPrimeiraMensalidade);

                            // Both dates are parsed to midnight, so today is accepted and only
                            // earlier days are rejected. dataatual must be in dd/MM/yyyy form, or
                            // the parse fails and the field is left unchanged.
                            if (dateDataEscolhida.before(dateDataAtual)) {
                                MensagemToasts.MsgAlerta(VendasCadastro.this, "Não e permitido data Retroativa!");
                                edtDataPrimeiraMensalidade.setText("");
                            } else {
                                edtDataPrimeiraMensalidade.setText(DataPrimeiraMensalidade);

                                //SE CONFIGURADO, CALCULA A CARENCIA PELA DATA DO PAGAMENTO
                                if (datas.getString("CalculaCarenciaPeloPagamento", "").equals("SIM")) {
                                    CalcularDataCarencia(DataPrimeiraMensalidade);
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    // Runs even when the date was rejected or failed to parse, so the dialog
                    // always closes on OK.
                    DialogPersonalizado.dismiss();
                }
            });

            calendario.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                @Override
                public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                    // CalendarView months start at zero, so month 2 is written as "03".
                    DataPrimeiraMensalidade = String.format("%02d", dayOfMonth)+ "/" + String.format("%02d", month + 1) + "/" + year;

                    DiaEscolhidopgto = String.format("%02d", dayOfMonth);

                }
            });
            DialogPersonalizado.show();
        } catch (Exception e) {
            System.out.println("resultado erro" + e.getMessage());
        }
    }
}
