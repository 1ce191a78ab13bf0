/*
 * Serializable holder of thirty-five settings: three ints, thirty Strings and two Doubles,
 * covering day counts, institution and environment names, client credentials and tokens, a set of
 * endpoint strings, interest and fine settings, and account identifiers. Every field has a getter
 * and setter that store and return values unchanged. Nothing here builds requests, refreshes
 * tokens or calculates charges. Flags such as CobraJuros are kept as Strings whose accepted values
 * are decided by callers, and the two amounts are boxed Doubles that may be null. No field is
 * transient, so default Java serialization writes every value.
 */
package fendafen.com.hsvendas.Dominio;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, Java derives one from the class shape and matches
 * serialized fields by name, so renaming any field here, even only its letter case, makes earlier
 * serialized copies unreadable.
 */
@SuppressWarnings("serial")
public class PonteApi implements Serializable {

    private int id;
    /**
     * DiasNegativacao and DiasProtesto are primitive ints, so an unset count reads as 0; nothing
     * here rejects negative values.
     */
    private int DiasNegativacao;
    private int DiasProtesto;
    private String Instituicao;
    private String NomeAPI;
    private String Ambiente;
    private String ChavePix;
    /**
     * clientId, clientSecret and credencial are plain Strings with no transient marker, so default
     * serialization writes them along with every other field.
     */
    private String clientId;
    private String clientSecret;
    private String credencial;
    private String webhook;

    /**
     * Endpoint fields hold whatever text is set; nothing here joins them with a base address,
     * checks their format or tells a full URL from a path.
     */
    private String endpointautenticacao;
    private String endpointenvio;
    private String endpointQrCode;
    private String endpointEnvioTexto;
    private String endpointEnvioImagem;
    private String endpointVerificarNumero;
    private String endpointStatus;
    /**
     * endpointtoken keeps its lower-case t, and its accessors follow it as getEndpointtoken and
     * setEndpointtoken, so code that finds properties by name must use that exact spelling.
     */
    private String endpointtoken;

    /**
     * Situacao and Instancia are free text; no set of allowed values is enforced.
     */
    private String Situacao;
    private String Instancia;

    /**
     * CobraJuros and CobraMulta are Strings rather than booleans, so whatever value callers treat
     * as yes is a convention outside this class.
     */
    private String CobraJuros;
    private String CobraMulta;
    /**
     * ValorJuros and ValorMulta are boxed and start as null; unboxing one before it is set throws
     * NullPointerException, and nothing here links them to the Cobra flags.
     */
    private Double ValorJuros;
    private Double ValorMulta;

    private String Escopos;
    /**
     * Token and RefreshToken are only stored; no expiry, refresh or pairing with Escopos happens
     * in this class.
     */
    private String Token;
    private String RefreshToken;
    private String TipoAPI;
    private String TipoPessoa;
    private String NumeroContrato;
    private String NumeroConta;
    private String Emissor;
    /**
     * Negativar and Protestar are text flags held apart from DiasNegativacao and DiasProtesto;
     * nothing here checks that a day count is present when a flag is set.
     */
    private String Negativar;
    private String Protestar;

    public String getInstancia() {
        return Instancia;
    }

    public void setInstancia(String instancia) {
        Instancia = instancia;
    }

    /**
     * ChavePix is returned as stored, with no format check.
     */
    public String getChavePix() {
        return ChavePix;
    }

    public void setChavePix(String chavePix) {
        ChavePix = chavePix;
    }

    public String getEndpointtoken() {
        return endpointtoken;
    }

    public void setEndpointtoken(String endpointtoken) {
        this.endpointtoken = endpointtoken;
    }

    /**
     * Returns the stored token text unchanged, or null if it was never set.
     */
    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getRefreshToken() {
        return RefreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        RefreshToken = refreshToken;
    }

    public String getEscopos() {
        return Escopos;
    }

    public void setEscopos(String escopos) {
        Escopos = escopos;
    }

    /**
     * Returns 0 when never set, since the field is a primitive int.
     */
    public int getDiasNegativacao() {
        return DiasNegativacao;
    }

    public void setDiasNegativacao(int diasNegativacao) {
        DiasNegativacao = diasNegativacao;
    }

    public int getDiasProtesto() {
        return DiasProtesto;
    }

    public void setDiasProtesto(int diasProtesto) {
        DiasProtesto = diasProtesto;
    }

    public String getAmbiente() {
        return Ambiente;
    }

    public void setAmbiente(String ambiente) {
        Ambiente = ambiente;
    }

    public String getTipoAPI() {
        return TipoAPI;
    }

    public void setTipoAPI(String tipoAPI) {
        TipoAPI = tipoAPI;
    }

    public String getTipoPessoa() {
        return TipoPessoa;
    }

    public void setTipoPessoa(String tipoPessoa) {
        TipoPessoa = tipoPessoa;
    }

    /**
     * Account and contract numbers are Strings, so leading zeros survive and no arithmetic is done
     * on them.
     */
    public String getNumeroContrato() {
        return NumeroContrato;
    }

    public void setNumeroContrato(String numeroContrato) {
        NumeroContrato = numeroContrato;
    }

    public String getNumeroConta() {
        return NumeroConta;
    }

    public void setNumeroConta(String numeroConta) {
        NumeroConta = numeroConta;
    }

    public String getEmissor() {
        return Emissor;
    }

    public void setEmissor(String emissor) {
        Emissor = emissor;
    }

    public String getNegativar() {
        return Negativar;
    }

    public void setNegativar(String negativar) {
        Negativar = negativar;
    }

    public String getProtestar() {
        return Protestar;
    }

    public void setProtestar(String protestar) {
        Protestar = protestar;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInstituicao() {
        return Instituicao;
    }

    public void setInstituicao(String instituicao) {
        Instituicao = instituicao;
    }

    public String getNomeAPI() {
        return NomeAPI;
    }

    public void setNomeAPI(String nomeAPI) {
        NomeAPI = nomeAPI;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getCredencial() {
        return credencial;
    }

    public void setCredencial(String credencial) {
        this.credencial = credencial;
    }

    public String getWebhook() {
        return webhook;
    }

    public void setWebhook(String webhook) {
        this.webhook = webhook;
    }

    public String getEndpointautenticacao() {
        return endpointautenticacao;
    }

    public void setEndpointautenticacao(String endpointautenticacao) {
        this.endpointautenticacao = endpointautenticacao;
    }

    public String getEndpointenvio() {
        return endpointenvio;
    }

    public void setEndpointenvio(String endpointenvio) {
        this.endpointenvio = endpointenvio;
    }

    public String getCobraJuros() {
        return CobraJuros;
    }

    public void setCobraJuros(String cobraJuros) {
        CobraJuros = cobraJuros;
    }

    public String getCobraMulta() {
        return CobraMulta;
    }

    public void setCobraMulta(String cobraMulta) {
        CobraMulta = cobraMulta;
    }

    /**
     * Returns the boxed value itself, so callers must check for null before arithmetic.
     */
    public Double getValorJuros() {
        return ValorJuros;
    }

    public void setValorJuros(Double valorJuros) {
        ValorJuros = valorJuros;
    }

    public Double getValorMulta() {
        return ValorMulta;
    }

    public void setValorMulta(Double valorMulta) {
        ValorMulta = valorMulta;
    }

    /**
     * Endpoint getters return the stored text unchanged, with no trimming or defaulting.
     */
    public String getEndpointQrCode() {
        return endpointQrCode;
    }

    public void setEndpointQrCode(String endpointQrCode) {
        this.endpointQrCode = endpointQrCode;
    }

    public String getEndpointEnvioTexto() {
        return endpointEnvioTexto;
    }

    public void setEndpointEnvioTexto(String endpointEnvioTexto) {
        this.endpointEnvioTexto = endpointEnvioTexto;
    }

    public String getEndpointEnvioImagem() {
        return endpointEnvioImagem;
    }

    public void setEndpointEnvioImagem(String endpointEnvioImagem) {
        this.endpointEnvioImagem = endpointEnvioImagem;
    }

    public String getEndpointVerificarNumero() {
        return endpointVerificarNumero;
    }

    public void setEndpointVerificarNumero(String endpointVerificarNumero) {
        this.endpointVerificarNumero = endpointVerificarNumero;
    }

    public String getEndpointStatus() {
        return endpointStatus;
    }

    public void setEndpointStatus(String endpointStatus) {
        this.endpointStatus = endpointStatus;
    }

    /**
     * Returns the Situacao text as stored; the setter below enforces no state transitions.
     */
    public String getSituacao() {
        return Situacao;
    }

    public void setSituacao(String situacao) {
        Situacao = situacao;
    }

    public PonteApi(int id, int diasNegativacao, int diasProtesto, String endpointtoken,
            String instituicao, String nomeAPI, String ambiente, String chavePix, String clientId,
            String clientSecret, String credencial, String webhook,
            String endpointautenticacao, String endpointenvio, String endpointQrCode,
            String endpointEnvioTexto, String endpointEnvioImagem, String endpointVerificarNumero,
            String endpointStatus, String situacao, String instancia,
            String cobraJuros, String cobraMulta, String escopos, String token, String refreshToken,
            String tipoAPI, String tipoPessoa, String numeroContrato, String numeroConta,
            String emissor, String negativar, String protestar, Double valorJuros,
            Double valorMulta) {

    }

    public PonteApi() {
        id = id;
        DiasNegativacao = DiasNegativacao;
        DiasProtesto = DiasProtesto;
        Instituicao = Instituicao;
        NomeAPI = NomeAPI;
        Ambiente = Ambiente;
        ChavePix = ChavePix;
        clientId = clientId;
        clientSecret = clientSecret;
        credencial = credencial;
        webhook = webhook;
        endpointautenticacao = endpointautenticacao;
        endpointenvio = endpointenvio;
        endpointQrCode = endpointQrCode;
        endpointEnvioTexto = endpointEnvioTexto;
        endpointEnvioImagem = endpointEnvioImagem;
        endpointVerificarNumero = endpointVerificarNumero;
        endpointStatus = endpointStatus;
        Situacao = Situacao;
        Instancia = Instancia;
        Ambiente = Ambiente;
        CobraJuros = CobraJuros;
        CobraMulta = CobraMulta;
        ValorJuros = ValorJuros;
        ValorMulta = ValorMulta;
        Escopos = Escopos;
        Token = Token;
        RefreshToken = RefreshToken;
        TipoAPI = TipoAPI;
        TipoPessoa = TipoPessoa;
        NumeroContrato = NumeroContrato;
        NumeroConta = NumeroConta;
        Emissor = Emissor;
        Negativar = Negativar;
        Protestar = Protestar;
    }

}
