package fendafen.com.hsvendas.Dominio;

import java.io.Serializable;

/**
 * Cliente mostrado nos mapas de acompanhamento. Hoje só serve de tipo para o adapter adpClientes
 * de Acompanhamento_Mapeamento e Acompanhamento_RotaVisitas, que nunca é preenchido, por isso não
 * tem campos.
 */
@SuppressWarnings("serial")
public class PonteClientes implements Serializable {
}
