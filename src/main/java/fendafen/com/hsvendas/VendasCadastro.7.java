package fendafen.com.hsvendas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.fragment.app.FragmentActivity;
import fendafen.com.hsvendas.Utilitarios.MensagemToasts;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Registration screen for a sale. It shows one frame at a time, and each picker screen it opens
 * uses its own request code so that its result can be told apart.
 */
public class VendasCadastro extends FragmentActivity
 implements AdapterView.OnItemClickListener{

	private SQLiteDatabase conn;

	String Status, TipoPagamentoAdesao;
	String Tipo;
	TextView tvCidadeRes, tvBairroRes,tvCidadeCob, tvBairroCob;
	EditText edtDiasCarencia, edtDataCarencia, edtDataPrimeiraMensalidade, edtEnderecoRes,edtEnderecoNumeroRes,edtQuadraRes,edtLoteRes, edtPontoReferenciaRes,edtUFRes, edtCepRes,
			edtEnderecoCob, edtEnderecoNumeroCob, edtQuadraCob, edtLoteCob, edtPontoReferenciaCob, edtUFCob, edtCepCob;
	Double ValorPlano;
	Double ValorAdicionais;
	Double ValorTotalContrato;
	Double ValorAdicionaisDep;
	Double ValorAdesao;
	Spinner spnLogradouroRes, spnLogradouroCob;
	ToggleButton tbCarencia;
	LinearLayout llTipoAdesao,llTipoPagamentoAdesao,llEmpresaTranferencia;
	FrameLayout flDadosCadastro, flDependentes,flEnderecos,flPlano,flFotos,flEntrada;

	String CidadeIdRes, BairroIdRes, CidadeIdCob, BairroIdCob;

	TextView tvTipoAdesao, tvRegional, tvValorTotalPlano;

	String TipodeConexao;
	String VendedorId;
	String VendaID;
	String FilialId;
	String PlanoId;
	RadioButton rbVenda;

	String dataatual;
	int ID;
	/**
	 * Request code for the GPS capture screen.
	 */
	int RESQUESTABIRGPS = 10;

	/**
	 * Shows money values with exactly two decimals.
	 */
	DecimalFormat precision = new DecimalFormat("0.00");
	int QuantidadeDependentes=0;
	int MaximoDependentes = 0;
	int DiasCarenciaInicial=0;
	int IdadeMaxima = 0;

	/**
	 * With the toggle on, a VENDA only shows a warning and leaves the fields as they are. Other
	 * types use the first installment date as the base when CalculaCarenciaPeloPagamento is "SIM"
	 * and that field is filled in, and today's date otherwise.
	 */
	public void BtoGeracarenciaounao(View view){

		try{
			if (tbCarencia.isChecked()){
				if (rbVenda.isChecked()){
					MensagemToasts.MsgAlerta(this, "ATENÇÃO, não e permitido retirada da carência para nova venda ");

				}else{
					SharedPreferences parameters = PreferenceManager.getDefaultSharedPreferences(this);
					String  CalculaCarenciaPeloPagamento = parameters.getString("CalculaCarenciaPeloPagamento", "");
					if (CalculaCarenciaPeloPagamento.equals("SIM")){
						if (edtDataPrimeiraMensalidade.getText().toString().trim().equalsIgnoreCase("")){
							CalcularDataCarencia(dataatual);
						}else{
							CalcularDataCarencia(edtDataPrimeiraMensalidade.getText().toString());
						}

					}else{
						CalcularDataCarencia(dataatual);
					}

				}
			}else{
				CalcularDataCarencia(dataatual);
			}


		}catch (ParseException e){
			e.printStackTrace();
		}

	}

	/**
	 * Parses DataCalculo as dd/MM/yyyy and adds DiasCarenciaInicial calendar days. A text that
	 * cannot be parsed throws ParseException even when the toggle is off, because the parse runs
	 * before the toggle check.
	 */
	public void CalcularDataCarencia(String DataCalculo) throws ParseException{
		int dias = DiasCarenciaInicial;

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Calendar c = Calendar.getInstance();
		c.setTime(sdf.parse(DataCalculo));


		// Calendar.add rolls over month and year ends, so 30 days from the 15th of a 31-day month
		// gives the 14th of the next month.
		c.add(Calendar.DATE, dias);
		sdf = new SimpleDateFormat("dd/MM/yyyy");

		Date resultdata = new Date(c.getTimeInMillis());
		String  resultformat = sdf.format(resultdata);
		// With the toggle off the computed date is dropped, and the fields show today's date with
		// 0 days.
		if (tbCarencia.isChecked()){
			edtDataCarencia.setText("" + resultformat);
			edtDiasCarencia.setText("" + dias);
		}else{
			edtDataCarencia.setText("" + dataatual);
			edtDiasCarencia.setText("" + 0);

		}

	}

	/**
	 * SUM always returns one row, so moveToFirst succeeds even with no matching rows. A NULL sum
	 * reads as 0.0. ValorPlano must be set before this runs, or unboxing it fails.
	 */
	public void SomaAdicionais(){

		Cursor c =	conn.rawQuery("SELECT sum(ValorAdicional) AS TotalAdicional FROM adicionalporvenda WHERE VendaId=?", new String[]{String.valueOf(VendaID)});
		if (c.moveToFirst()){
			// Multiplying by 100 and dividing back does not round to cents. Only the display is
			// cut to two decimals by precision.
			ValorAdicionais = (double)(100*c.getDouble(0))/100;
			ValorTotalContrato = ValorPlano + ValorAdicionais;
			tvValorTotalPlano.setText(""+ precision.format(ValorTotalContrato));
		}
		// Only dependents with a positive ValorAdicional count. This block adds onto the total
		// from the first query, so the two queries must run in this order. Example: plan 50.00,
		// additionals 12.50 and dependents 7.25 give 69.75.
		Cursor cc  =  conn.rawQuery("SELECT sum(ValorAdicional) AS TotalAdicional FROM dependentes WHERE VendaId=? and ValorAdicional >0.0", new String[]{String.valueOf(VendaID)});
		if (cc.moveToFirst()){
			ValorAdicionaisDep = (double)(100*cc.getDouble(0))/100;
			ValorAdicionais += ValorAdicionaisDep;
			ValorTotalContrato = ValorPlano + ValorAdicionais;
			tvValorTotalPlano.setText(""+ precision.format(ValorTotalContrato));
		}


	}

	public void BtoDadosCadastro(View view){
		flDadosCadastro.setVisibility(View.VISIBLE);
		flDependentes.setVisibility(View.GONE);
		flPlano.setVisibility(View.GONE);
		flFotos.setVisibility(View.GONE);
		flEnderecos.setVisibility(View.GONE);
		flEntrada.setVisibility(View.GONE);
	}

	/**
	 * While ID is 0 the sale is not saved yet, so this tap saves and does not switch panels.
	 */
	public void BtoDependentes(View view){
		if (ID==0){
			SalvarDados();
		}else{
			flDependentes.setVisibility(View.VISIBLE);
			flDadosCadastro.setVisibility(View.GONE);
			flPlano.setVisibility(View.GONE);
			flFotos.setVisibility(View.GONE);
			flEnderecos.setVisibility(View.GONE);
			flEntrada.setVisibility(View.GONE);
		}

	}

	public void abrirEstadoCivil(View view){
		Intent ESC = new Intent(this, VendasSelecionarEstadoCivil.class);
		startActivityForResult(ESC, 16);
	}

	public void abrirLocalPagamento(View view){
		Intent IPAG = new Intent(this, VendasSelecionarLocalPagamento.class);
		startActivityForResult(IPAG, 17);
	}
	public void abrirBuscaCep(View view){
		// With the GOLDSYSTEM connection the postal code lookup does not open. The residential
		// lookup below always opens.
		if (!TipodeConexao.equals("GOLDSYSTEM")) {
			Intent CP = new Intent(this, Cep_Pesquisa.class);
			startActivityForResult(CP, 114);
		}
	}


	public void abrirBuscaCepResidencial(View view){
		Intent CPR = new Intent(this, Cep_Pesquisa.class);
		startActivityForResult(CPR, 115);
	}

	public void BtoPlano(View view){

		if (ID==0){
			SalvarDados();
		}else{
			flDependentes.setVisibility(View.GONE);
			flDadosCadastro.setVisibility(View.GONE);
			flPlano.setVisibility(View.VISIBLE);
			flFotos.setVisibility(View.GONE);
			flEnderecos.setVisibility(View.GONE);
			flEntrada.setVisibility(View.GONE);
		}
	}

	public void BtoFotos(View view){

		if (ID==0){
			SalvarDados();
		}else{
			flDependentes.setVisibility(View.GONE);
			flDadosCadastro.setVisibility(View.GONE);
			flPlano.setVisibility(View.GONE);
			flFotos.setVisibility(View.VISIBLE);
			flEnderecos.setVisibility(View.GONE);
			flEntrada.setVisibility(View.GONE);
		}
	}

	public void BtoEnderecos(View view){	
		flDependentes.setVisibility(View.GONE);
		flDadosCadastro.setVisibility(View.GONE);
		flPlano.setVisibility(View.GONE);
		flFotos.setVisibility(View.GONE);
		flEnderecos.setVisibility(View.VISIBLE);
		flEntrada.setVisibility(View.GONE);
	}

	public void BtoEntrada(View view){
		flDependentes.setVisibility(View.GONE);
		flDadosCadastro.setVisibility(View.GONE);
		flPlano.setVisibility(View.GONE);
		flFotos.setVisibility(View.GONE);
		flEnderecos.setVisibility(View.GONE);
		flEntrada.setVisibility(View.VISIBLE);
	}

	public void AbrirBairros(View view){
		if (tvCidadeRes.getText().toString().isEmpty()){
			Toast.makeText(this, "Atenção, você deve escolher a cidade primeiro", Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = new Intent(this, VendasSelecionarBairro.class);
			Bundle bundle = new Bundle();
			bundle.putString("Chave_Cidade", tvCidadeRes.getText().toString());				
			intent.putExtras(bundle);	
			startActivityForResult(intent, 1);
			 
		}

	}

	public void AbrirCidades(View view){
		Intent intent = new Intent(this, VendasSelecionarCidade .class);
		startActivityForResult(intent, 2);

	}

	public void AbrirBairrosCobranca(View view){

		if (tvCidadeCob.getText().toString().isEmpty()){
			Toast.makeText(this, "Atenção, você deve escolher a cidade primeiro", Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = new Intent(this, VendasSelecionarBairro.class);
			Bundle bundle = new Bundle();
			bundle.putString("Chave_Cidade", tvCidadeCob.getText().toString());				
			intent.putExtras(bundle);	
			startActivityForResult(intent, 3);
		}

	}

	public void AbrirCidadesCobranca(View view){
		Intent intent = new Intent(this, VendasSelecionarCidade.class);
		startActivityForResult(intent, 4);

	}

	public void AbrirCidadesPrestacaoServico(View view){
		Intent intent = new Intent(this, VendasSelecionarCidade.class);
		startActivityForResult(intent, 5);

	}

	public void AbrirEscolhaPlanos(View view){
		if (tvRegional.getText().toString().isEmpty()){
			Toast.makeText(this, "Atenção, você deve escolher uma Regional primeiro", Toast.LENGTH_SHORT).show();
		}else{

			Intent IP = new Intent(this, VendasSelecionarPlano.class);
			Bundle parametros = new Bundle();
			parametros.putString("Chave_FilialId", FilialId);
			IP.putExtras(parametros);
			startActivityForResult(IP, 6);
		}

	}

	public void AbrirEscolhaFunerariaConcorrente(View view){
		Intent IFC = new Intent(this, VisitaSelecionarFuneraria.class);		
		startActivityForResult(IFC,7);

	}

	public void AbrirEscolhaAdicionalPlano(View view){
		Intent IAP = new Intent(this, VendasSelecionarAdicional.class);
		Bundle parametros = new Bundle();
		parametros.putString("Chave_VendaId", VendaID);
		parametros.putString("Chave_FilialId", FilialId);
		IAP.putExtras(parametros);
		startActivityForResult(IAP,8);
	}

	public void AbrirAdicionarCartao(View view){
		Intent IAC = new Intent(this, VendasAdicionarCartaoRecorrente.class);
		Bundle parametros = new Bundle();
		parametros.putString("Chave_VendaId", VendaID);
		parametros.putString("Chave_FilialId", FilialId);
		IAC.putExtras(parametros);
		startActivityForResult(IAC,18);
	}

	public void AbriradicionarFotos(View view){
		Intent TKP = new Intent(this, VendasFotoCaptura.class);
		Bundle parametros = new Bundle();
		parametros.putString("Chave_VendaId", VendaID);
		parametros.putString("Chave_Tipo", "INCLUSAO");
		TKP.putExtras(parametros);
		startActivityForResult(TKP,9);
	}

	public void AbrirColetarGPS(View view){

		LocationManager locationManager = (LocationManager) getSystemService( LOCATION_SERVICE );
		boolean GPSAtivo = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		// With GPS off, the user is only offered the location settings. The capture screen opens
		// on a later tap.
		if (!GPSAtivo){
			android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
			alertDialog.setTitle("Configuracoes do GPS ");
			alertDialog.setMessage("GPS esta deligado. Deseja ir para o menu de configurções?");
			alertDialog.setPositiveButton("Sim", new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog,int which) {
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);  
					startActivity(intent);  
				}  
			});  
			alertDialog.setNegativeButton("Cancelar",  
					new DialogInterface.OnClickListener() {  

						public void onClick(DialogInterface dialog, int which) {  
							dialog.cancel();  
						}  
					});  

			alertDialog.show();
		}else{
			System.out.println("teste");
			Intent GPS = new Intent(this, VendasColetarGPS.class);
			startActivityForResult(GPS,RESQUESTABIRGPS);
		}

	}

	public void AbrirEscolhaRegional(View view){
		Intent IR = new Intent(this, VendasSelecionarRegional.class);
		startActivityForResult(IR,11);
	}

	public void AbrirAssinatura(View view){

		// Once the sale is ENVIADO, the signature screen does not open.
		if (!Status.equals("ENVIADO")){
			Intent IA = new Intent(this, VendasAssinatura.class);
			Bundle parametros = new Bundle();//Criando o Bundle (pacote) para armazenarmos os dados que queremos por parametros.	        
			parametros.putString("Chave_VendaId", VendaID);//Armazenando o id
			parametros.putString("Chave_Tipo", "TITULAR");//Armazenando o tipo
			IA.putExtras(parametros);

			startActivityForResult(IA,12);
		}


	}

	public void AbrirDependente(View view){
		// When MaximoDependentes is 0, no dependent can be added at all.
		if (QuantidadeDependentes >= MaximoDependentes){
			MensagemToasts.MsgErro(this, "  Máximo de Dependentes atingido !!!");
		}else{
			// This local Intent named ID hides the int field ID inside this method.
			Intent ID = new Intent(this, VendasDependentes.class);
			Bundle parametros = new Bundle();
			parametros.putString("Chave_VendaId", VendaID);
			parametros.putString("Chave_PlanoId", PlanoId);
			parametros.putInt("Chave_IdadeMaxima", IdadeMaxima);
			parametros.putString("Chave_Tipo", "DEPENDENTE");
			ID.putExtras(parametros);
			startActivityForResult(ID,13);
		}

	}

	/**
	 * A sale forces the carência toggle on, and the date is recomputed from today.
	 */
	public void BtoTipoVenda(View view) throws ParseException{

		Tipo = "VENDA";
		llEmpresaTranferencia.setVisibility(View.GONE);
		tbCarencia.setChecked(true);

		CalcularDataCarencia(dataatual);
	}

	/**
	 * A transfer forces the toggle off, so the carência becomes today's date with 0 days.
	 */
	public void BtoTipoTransferencia(View view)throws ParseException{

		Tipo = "TRANSFERENCIA";
		llEmpresaTranferencia.setVisibility(View.VISIBLE);
		tbCarencia.setChecked(false);
		CalcularDataCarencia(dataatual);
	}

	/**
	 * Only a confirmed exemption sets ISENTO and saves it right away. Cancelling changes nothing.
	 */
	public void BtoTipoAdesaoIsencao(View view){
		android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(VendasCadastro.this);
		alertDialog.setTitle("Isenção de Adesão");
		alertDialog.setIcon(R.drawable.money2);
		alertDialog.setMessage("Deseja Realmente ISENTAR o pagamento da taxa de Adesão?");
		alertDialog.setPositiveButton("Sim", new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog,int which) {
				TipoPagamentoAdesao = "ISENTO";
				tvTipoAdesao.setText(""+TipoPagamentoAdesao);
				llTipoAdesao.setVisibility(View.GONE);
				llTipoPagamentoAdesao.setVisibility(View.VISIBLE);
				SalvarDados();
			}  
		});  
		alertDialog.setNegativeButton("NAO",  
				new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int which) { 
						dialog.cancel();  
					}  
				});  

		alertDialog.show();

	}

	public void BtoTipoAdesaoAvista(View view){

		// A zero ValorAdesao is read as no plan chosen, so a plan whose adesão is zero also blocks
		// this path.
		if (ValorAdesao==0){

			MensagemToasts.MsgAlerta(this, "ATENÇÃO, você deve escolher o plano primeiro");

		}else{
			Intent GBD = new Intent(this, VendasGerarAdesao.class);
			Bundle parametros = new Bundle();
			parametros.putString("Chave_VendaId", VendaID);
			parametros.putString("Chave_VendedorId", VendedorId);
			// Paying in full and paying in installments open the same screen with request code 14.
			// They differ only in Divide, TipoGeracao and the installment count, 1 or 2.
			parametros.putString("Chave_Divide", "NAO");
			parametros.putString("Chave_TipoGeracao", "A VISTA");
			parametros.putString("Chave_Parcelas", "1");
			parametros.putDouble("Chave_ValorEntrada", ValorAdesao);
			GBD.putExtras(parametros);
			startActivityForResult(GBD,14);
		}
	}

	public void BtoTipoAdesaoParcelado(View view){
		if (ValorAdesao==0){
			MensagemToasts.MsgAlerta(this, "ATENÇÃO, você deve escolher o plano primeiro");
		}else{

			Intent GBD = new Intent(this, VendasGerarAdesao.class);
			Bundle parametros = new Bundle();
			parametros.putString("Chave_VendaId", VendaID);
			parametros.putString("Chave_VendedorId", VendedorId);
			parametros.putString("Chave_Divide", "SIM");
			parametros.putString("Chave_TipoGeracao", "PARCELADO");
			parametros.putString("Chave_Parcelas", "2");			
			parametros.putDouble("Chave_ValorEntrada", ValorAdesao);
			GBD.putExtras(parametros);
			startActivityForResult(GBD,14);
		}
	}

	/**
	 * The match ignores case. When nothing matches it returns 0, so the first item gets selected
	 * instead of failing.
	 */
	private int getSpinnerIndex(Spinner spinner, String myString){
		for (int i = 0; i < spinner.getCount(); i++){					  
			if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)){
				return i;
			}
		}
		return 0;
	}

	/**
	 * Copies the billing address into the residential fields, including the city and district ids,
	 * so the stored ids match the names shown.
	 */
	public void CopiarEnderecoCobranca(View view){
		edtEnderecoRes.setText(edtEnderecoCob.getText().toString());
		edtEnderecoNumeroRes.setText(edtEnderecoNumeroCob.getText().toString());
		edtQuadraRes.setText(edtQuadraCob.getText().toString());
		edtLoteRes.setText(edtLoteCob.getText().toString());
		edtCepRes.setText(edtCepCob.getText().toString());
		tvBairroRes.setText(tvBairroCob.getText().toString());
		tvCidadeRes.setText(tvCidadeCob.getText().toString());
		edtPontoReferenciaRes.setText(edtPontoReferenciaCob.getText().toString());
		edtUFRes.setText(edtUFCob.getText().toString());
		BairroIdRes =BairroIdCob;
		CidadeIdRes = CidadeIdCob;

		// The street type is matched by its text, because the two spinners may list items in
		// different positions.
		spnLogradouroRes.setSelection(getSpinnerIndex(spnLogradouroRes,""+spnLogradouroCob.getSelectedItem()));

		//  Fechar teclado quando e finalizado a digitaçao
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard after the copy so the filled-in fields can be seen.
		imm.hideSoftInputFromWindow(edtPontoReferenciaRes.getWindowToken(), 0);
	}
	
}
