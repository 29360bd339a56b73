/*
 * Lists the asset names that PlantLoader.loadAllPlants walks through, starting one background load
 * for each entry.
 */
package ru.selvivik.FlowerHelper.catalog;

/**
 * Each entry is used as the asset name for both readAssetText and parsePlantBrief, so it must
 * match the asset file exactly. There is no mapping step that would correct a spelling or case
 * difference.
 */
public class PlantNames {
    /**
     * Each entry is passed unchanged as the asset name to PlantXmlParser.readAssetText and
     * parsePlantBrief by its own PlantLoadTask. The array length sets how many tasks loadAllPlants
     * starts. A name listed twice is loaded twice and shows up twice in the catalog. The order
     * here does not fix catalog order: CatalogController appends plants as they arrive and sorts
     * them by name only once it holds more than 300. The array is public, static and not
     * final, so other code can edit or replace it. Such changes affect only loads started
     * afterward.
     */
    public static String[] NAMES = {
            "abelia",

            "abutillon",

            "averrohoa",

            "avokado",

            "agave",

            "agapanthus",

            "agapetes",

            "aglaonema",

            "adenium",

            "adromischus",

            "adiantum",

            "azalea",

            "asystasia",

            "acorus",

            "aichryson",

            "origanum",

            "acalypha",

            "acanthus",

            "acanthocalycium",

            "acanthostachys",

            "acacia",

            "acca",

            "acokanthera",

            "allamanda",

            "alocasia",

            "aloe",

            "albizia",

            "alpinia",

            "amaryllis",

            "amomum",

            "amorphophallus",

            "anacampseros",

            "ananas",

            "anredera",

            "anthurium",

            "apelsin",

            "aptenia",

            "araucaria",

            "ardisia",

            "areca",

            "asparagus",

            "aspidistra",

            "asplenium",

            "astrophytum",

            "aucuba",

            "austrocylindropuntia",

            "aphelandra",

            "achimenes",

            "impatiens",

            "musa",

            "begonia_elatior",

            "begonia_semperflorens",

            "begonia_tuberhybrida",

            "begonia_bowerae",

            "podocarpus",

            "euonymus",

            "billbergia",

            "biophytum",

            "blechnum",

            "bowiea",

            "brachychiton",

            "browallia",

            "bougainvillea",

            "vallota",

            "vanda",

            "washingtonia",

            "veltheimia",

            "vriesea",

            "gardenia",

            "gasteria",

            "heliconia",

            "haemanthus",

            "ludisia",

            "pelargonium",

            "gerbera",

            "gesneria",

            "heteropanax",

            "hyacinthus",

            "hibiscus",

            "hymenocallis",

            "gynura",

            "hypoestes",

            "gloxinia",

            "gloriosa",

            "hydrangea",

            "punica",

            "grevillea",

            "greipfrut",

            "psidium",

            "guzmania",

            "huernia",

            "davallia",

            "solanum",

            "didymochlaena",

            "dizygotheca",

            "dipladenia",

            "dieffenbachia",

            "dracaena",

            "drimiopsis",

            "jacaranda",

            "jasminum",

            "zamia",

            "zamioculcas",

            "zantedeschia",

            "zephyranthes",

            "zygocactus",

            "zingiber",

            "iresine",

            "iris",

            "caladium",

            "kalanchoe",

            "calathea",

            "griffinia",

            "callisia",

            "callistemon",

            "calceolaria",

            "camellia",

            "saxifraga",

            "canna",

            "caryota",

            "castanospermum",

            "kinkan",

            "oxalis",

            "clivia",

            "clerodendrum",

            "clusia",

            "codiaeum",

            "cocos",

            "coccoloba",

            "coleus",

            "kohleria",

            "columnea",

            "sparmannia",

            "cordyline",

            "coffea",

            "crassula",

            "senecio",

            "crinum",

            "cryptanthus",

            "crossandra",

            "ctenanthe",

            "curcuma",

            "laurus",

            "ledebouria",

            "livistona",

            "lisianthus",

            "lilium",

            "limon",

            "ludisia",

            "macodes",

            "mandarin",

            "dipladenia",

            "maranta",

            "medinilla",

            "mimosa",

            "myrtus",

            "euphorbia",

            "poinsettia",

            "monstera",

            "murraya",

            "narcissus",

            "nematanthus",

            "neoregelia",

            "nepenthes",

            "nerine",

            "nertera",

            "nephrolepis",

            "nidularium",

            "notocactus",

            "delosperma",

            "nerium",

            "opuntia",

            "orbea",

            "pteris",

            "orchid",

            "sedum",

            "pavonia",

            "pandanus",

            "parodia",

            "delonix",

            "passiflora",

            "pachypodium",

            "pachira",

            "pachystachys",

            "pedilanthus",

            "pellaea",

            "pentas",

            "peperomia",

            "primula",

            "pereskia",

            "piper",

            "pilea",

            "pittosporum",

            "platycerium",

            "plectranthus",

            "plumbago",

            "plumeria",

            "hedera",

            "hoya",

            "polypodium",

            "polyscias",

            "portulaca",

            "portulacaria",

            "pseuderanthemum",

            "ravenea",

            "radermachera",

            "cytisus",

            "rhapis",

            "rebutia",

            "rhoeo",

            "sinningia",

            "rhipsalidopsis",

            "rhipsalis",

            "azalea",

            "rosa",

            "rhoicissus",

            "rumohra",

            "ruellia",

            "cycas",

            "sansevieria",

            "selaginella",

            "siderasis",

            "syzygium",

            "synadenium",

            "syngonium",

            "smithiantha",

            "soleirolia",

            "spathiphyllum",

            "sprekelia",

            "stephanotis",

            "stapelia",

            "strelitzia",

            "streptocarpus",

            "stromanthe",
            "scilla",
            "scindapsus",
            "tacca",
            "tetrastigma",
            "tolmiea",
            "tradescantia",
            "thunbergia",
            "tulipa",
            "phalaenopsis",
            "fatsia",
            "phoenix",
            "ficus",
            "philodendron",
            "fittonia",
            "freesia",
            "fuchsia",
            "haworthia",
            "chamaedorea",
            "chamaerops",
            "haraella",
            "hatiora",
            "primulina",
            "chlorophytum",
            "howea",
            "chrysanthemum",
            "ceropegia",
            "cyclamen",
            "cineraria",
            "cyperus",
            "citron",
            "schefflera",
            "eucalyptus",
            "episcia",
            "epiphyllum",
            "aeschynanthus",
            "eucharis",
            "echeveria",
            "echinopsis",
            "aechmea",
            "yucca",
            "jacobinia",
            "jatropha",
            "cymbidium",
            "saintpaulia",
            "viola",
            "mangifera",
            "bambusa",
            "sequoia",
            "dioscorea",
            "petrocosmea",
            "beaucarnea",
            "avena",
            "hordeum",
            "triticum",
            "ehinokaktus",
            "cattleya",
            "dendrobium",
            "oncidium",
            "cambria",
            "lithops",
            "paphiopedilum",
            "miltonia",
            "thymus",
            "ocimum",
            "mentha",
            "abrikos",
            "berberis",
            "vishnya",
            "dahlia",
            "pyrus",
            "picea",
            "ficus_carica",
            "lavandula",
            "actinidia",
            "juniperus",
            "carica_papaya",
            "persica",
            "prunus_serru",
            "buxus",
            "syringa",
            "prunus",
            "spiraea",
            "malus",
            "adenanthos",
            "alstroemeria",
            "aporocactus",
            "brunfelsia",
            "hemigraphis",
            "geogenanthus",
            "wisteria",
            "duranta",
            "cananga",
            "ipomoea",
            "kadsura",
            "campanula",
            "catharanthus",
            "cupressus",
            "conophytum",
            "corynocarpus",
            "tephrocactus",
            "echinofossulocactus",
            "hosta",
            "calycanthus",
            "arenaria",
            "gladiolus",
            "aster",
            "dypsis",
            "citrus_maxima",
            "citrus_aurantiifolia",
            "fatshedera",
            "diospyros",
            "eriobotrya",
            "dianthus",
            "tropaeolum",
            "petunia",
            "petroselinum",
            "sarracenia",
            "lepidium_sativum"


    };
}
